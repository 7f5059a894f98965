/*
 * Layers Base64 encoding over the compressed Android factory. Both create methods delegate to that
 * single wrapper, which is built once in the constructor.
 */
package com.elnefen.backend.learnLogic.learn;

import net.elnefen.common.algorithm.record.Base64RecordDataFactory;
import net.elnefen.common.algorithm.record.RecordDataFactory;
import net.elnefen.common.algorithm.record.RecordDeserializer;
import net.elnefen.common.algorithm.record.RecordSerializer;

/**
 * Factory creating Base64-encoded data serializers/deserializers for Android
 * on top of the compressed Android factory.
 */
public class SynchronizationRecordDataFactory implements RecordDataFactory
{

	RecordDataFactory base64Factory;

	public SynchronizationRecordDataFactory()
	{
		RecordDataFactory compressedFactory = new AndroidRecordDataFactory();
		// The compressed factory is held only inside this wrapper and is not kept as a field of
		// its own.
		base64Factory = new Base64RecordDataFactory(compressedFactory);
	}

	@Override
	public RecordDeserializer createDeserializer()
	{
		return base64Factory.createDeserializer();
	}

	@Override
	public RecordSerializer createSerializer()
	{
		return base64Factory.createSerializer();
	}
}
