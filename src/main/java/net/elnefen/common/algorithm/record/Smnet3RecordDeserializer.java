/*
 * Reads a record from gzip-compressed Java serialization data through a restricted object stream.
 * That stream resolves only the record class and arrays of primitives, and it refuses any other
 * class or any proxy. Class descriptors named smnet.ejb.common.OptimizationRecord are replaced
 * with the local record's descriptor before resolution, so data written under that name also
 * loads. Any failure falls back to a fresh zero-filled record.
 */
package net.elnefen.common.algorithm.record;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.zip.GZIPInputStream;

import net.elnefen.common.algorithm.model.OptimizationRecord;

/**
 * @see net.elnefen.common.algorithm.record.Smnet3RecordSerializer
 */
public class Smnet3RecordDeserializer implements RecordDeserializer  {

    /**
     * Serialized records created by old smnet versions had package "smnet.ejb.common",
     * but Java uses full package names as part of the serialization data.
     * <p/>
     * This special input stream lets us hack Java at the point when it tries to read
     * the class descriptor to remap the class information before it can be de-serialized.
     */
    private static class OldOptRecHackInputStream extends ObjectInputStream {

        public OldOptRecHackInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
            // After the swap, the stream's field values are read using the local class's field
            // layout, which must match what was written.
            ObjectStreamClass osc = super.readClassDescriptor();
            if(osc.getName().equals("smnet.ejb.common.OptimizationRecord")) {
                osc = ObjectStreamClass.lookup(OptimizationRecord.class);
            }
            return osc;
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            String name = desc.getName();
            // The record class is returned directly, without a lookup by name.
            if (name.equals(OptimizationRecord.class.getName())) {
                return OptimizationRecord.class;
            }
            // Array class names begin with '['. The superclass resolves the name, then the loop
            // strips every array level, for example [[[S down to short, and only a primitive
            // element type is accepted.
            if (name.startsWith("[")) {
                Class<?> cls = super.resolveClass(desc);
                Class<?> component = cls;
                while (component.isArray()) {
                    component = component.getComponentType();
                }
                if (component.isPrimitive()) {
                    return cls;
                }
            }
            // Everything else, including arrays of objects such as String[], stops deserialization
            // with this exception.
            throw new InvalidClassException(name, "Unexpected class in record data");
        }

        @Override
        protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
            // Dynamic proxy descriptors are refused without exception.
            throw new InvalidClassException("Unexpected proxy class in record data");
        }
    }

    @Override
    public OptimizationRecord deserialize(byte[] data) {
        ByteArrayInputStream bist;
        GZIPInputStream zist;
        ObjectInputStream ois;
        OptimizationRecord rec;
        try {
            bist = new ByteArrayInputStream(data);
            zist = new GZIPInputStream(bist);
            ois = new OldOptRecHackInputStream(zist);
            // The cast fails if the top-level object is not a record. Like any read or gzip error,
            // that failure is caught below.
            rec = (OptimizationRecord) ois.readObject();
            ois.close();
            zist.close();
        } catch(Exception e) {
            rec = new OptimizationRecord();
        }
        return rec;
    }
}
