/*
 * Hands out record serializers and deserializers by passing both calls to one compressed factory
 * layered over a raw factory, so every pair comes from the same compression setup.
 */
package com.elnefen.backend.learnLogic.learn;

import net.elnefen.common.algorithm.record.CompressedRecordDataFactory;
import net.elnefen.common.algorithm.record.RawRecordDataFactory;
import net.elnefen.common.algorithm.record.RecordDataFactory;
import net.elnefen.common.algorithm.record.RecordDeserializer;
import net.elnefen.common.algorithm.record.RecordSerializer;

/**
 * Factory creating platform-dependent compressed serializers/deserializers for Android
 */
public class AndroidRecordDataFactory implements RecordDataFactory
{
	/**
	 * Built once for each instance; both create methods below reuse this one wrapper.
	 */
	RecordDataFactory compressedFactory = new CompressedRecordDataFactory(new RawRecordDataFactory(), true);

	@Override
	public RecordDeserializer createDeserializer()
	{
		return compressedFactory.createDeserializer();
	}

	@Override
	public RecordSerializer createSerializer()
	{
		return compressedFactory.createSerializer();
	}
}
