/*
 * Writes a record with standard Java serialization into a gzip stream held in memory.
 */
package net.elnefen.common.algorithm.record;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPOutputStream;

import net.elnefen.common.algorithm.model.OptimizationRecord;

/**
 * Serializes records as gzip-compressed Java object streams.
 */
public class Smnet3RecordSerializer implements RecordSerializer {

    public byte[] serialize(OptimizationRecord rec) {
        ByteArrayOutputStream bost;
        GZIPOutputStream zost;
        ObjectOutputStream oos;
        byte[] outputByteArray = null;
        try {
            bost = new ByteArrayOutputStream();
            zost = new GZIPOutputStream(bost);
            oos = new ObjectOutputStream(zost);
            oos.writeObject(rec);
            oos.flush();
            // Closing the object and gzip streams writes the gzip trailer first, so the byte array
            // read afterwards is complete.
            oos.close();
            zost.close();
            outputByteArray = bost.toByteArray();
            bost.close();
        } catch(IOException e) {

        }
        // Stays null if any write throws an IOException.
        return outputByteArray;
    }
}
