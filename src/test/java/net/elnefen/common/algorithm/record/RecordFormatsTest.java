/*
 * Checks every record format: each factory, plain or wrapped in compression, Base64 or hex, must
 * read back exactly the record it wrote. The record is filled with seeded random values so every
 * cell differs from the zero default and runs repeat. Further tests show that Base64 text broken
 * into lines and indented as inside XML still reads, and that damaged input gives a zero-filled or
 * partly filled record rather than an exception.
 */
package net.elnefen.common.algorithm.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import net.elnefen.common.algorithm.model.OptimizationRecord;
import net.elnefen.util.security.utils.Base64;

import org.junit.Test;

public class RecordFormatsTest {

    private static OptimizationRecord filledRecord() {
        // A fixed seed fills the same values on every run, so a failure can be reproduced.
        Random random = new Random(42);
        OptimizationRecord rec = new OptimizationRecord();
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 20; j++) {
                rec.ofm[i][j] = random.nextInt();
                rec.rfm[i][j] = random.nextInt();
                rec.cases[i][j] = random.nextInt();
                for (int k = 0; k < 20; k++) {
                    // Random ints cast to short cover the whole short range, negatives included.
                    rec.ret[i][j][k] = (short) random.nextInt();
                    rec.retCases[i][j][k] = (short) random.nextInt();
                }
            }
            rec.dfm[i] = random.nextInt();
            rec.dfCases[i] = random.nextInt();
            // Graph values are spread over -5 to 5 so the sign and fraction must survive each
            // format.
            rec.firstGradeGraph[i] = random.nextDouble() * 10 - 5;
            rec.firstGradeCases[i] = random.nextInt();
        }
        for (int i = 0; i < 30; i++) {
            rec.fiGradeGraph[i] = random.nextDouble() * 10 - 5;
            rec.fiGradeGraphCases[i] = random.nextInt();
        }
        return rec;
    }

    private static void assertRecordEquals(String format, OptimizationRecord expected, OptimizationRecord actual) {
        assertArrayEquals(format, expected.ofm, actual.ofm);
        assertArrayEquals(format, expected.rfm, actual.rfm);
        assertArrayEquals(format, expected.cases, actual.cases);
        assertArrayEquals(format, expected.dfm, actual.dfm);
        assertArrayEquals(format, expected.dfCases, actual.dfCases);
        assertArrayEquals(format, expected.ret, actual.ret);
        assertArrayEquals(format, expected.retCases, actual.retCases);
        // A delta of 0 requires the doubles to come back exactly equal.
        assertArrayEquals(format, expected.firstGradeGraph, actual.firstGradeGraph, 0);
        assertArrayEquals(format, expected.firstGradeCases, actual.firstGradeCases);
        assertArrayEquals(format, expected.fiGradeGraph, actual.fiGradeGraph, 0);
        assertArrayEquals(format, expected.fiGradeGraphCases, actual.fiGradeGraphCases);
    }

    @Test
    public void everyFormatReadsBackWhatItWrote() {
        OptimizationRecord rec = filledRecord();
        // The compressed raw format with the flag set is the one treated as Android's here, and it
        // is reused inside the Base64 wrapper.
        RecordDataFactory androidFormat = new CompressedRecordDataFactory(new RawRecordDataFactory(), true);
        RecordDataFactory[] factories = {
                new RawRecordDataFactory(),
                new StandardRecordDataFactory(),
                new Smnet3RecordDataFactory(),
                new CompressedRecordDataFactory(new RawRecordDataFactory()),
                androidFormat,
                new Base64RecordDataFactory(androidFormat),
                new HexRecordDataFactory(new RawRecordDataFactory()),
                new HexRecordDataFactory(new Base64RecordDataFactory(new StandardRecordDataFactory())),
        };
        for (RecordDataFactory factory : factories) {
            byte[] data = factory.createSerializer().serialize(rec);
            // The factory's text labels each failure, telling which format broke.
            assertNotNull(factory.toString(), data);
            assertRecordEquals(factory.toString(), rec, factory.createDeserializer().deserialize(data));
        }
        // The raw serializer writes a fixed size for this record shape.
        assertEquals(37560, new RawRecordSerializer().serialize(rec).length);
    }

    @Test
    public void base64TextReadsBackThroughXmlIndentation() {
        OptimizationRecord rec = filledRecord();
        RecordDataFactory androidFormat = new CompressedRecordDataFactory(new RawRecordDataFactory(), true);
        String wrapped = Base64.encodeToString(androidFormat.createSerializer().serialize(rec), true);
        // Encoding with true breaks the text into CRLF lines; the check guards that there are
        // lines to indent.
        assertTrue(wrapped.contains("\r\n"));
        // Every break becomes a newline plus eight spaces, with whitespace before and after, as
        // element text in indented XML.
        String indented = "\n        " + wrapped.replace("\r\n", "\n        ") + "\n    ";

        OptimizationRecord read = new Base64RecordDataFactory(androidFormat).createDeserializer()
                .deserialize(indented.getBytes());

        assertRecordEquals("base64 in xml", rec, read);
    }

    @Test
    public void damagedDataGivesAnEmptyRecordInsteadOfAnError() {
        OptimizationRecord rec = filledRecord();
        byte[] raw = new RawRecordSerializer().serialize(rec);
        // The raw bytes are cut short; the reader keeps what it got, restoring ofm fully and
        // leaving rfm at zero.
        byte[] truncated = java.util.Arrays.copyOf(raw, 1602);

        OptimizationRecord partial = new RawRecordDeserializer().deserialize(truncated);
        OptimizationRecord fromBadHex = new HexRecordDeserializer(new RawRecordDeserializer())
                .deserialize("0G".getBytes());
        OptimizationRecord fromBadBase64 = new Base64RecordDeserializer(new RawRecordDeserializer())
                .deserialize("ab*d".getBytes());

        assertArrayEquals(rec.ofm, partial.ofm);
        assertEquals(0, partial.rfm[0][0]);
        assertEquals(0, fromBadHex.ofm[0][0]);
        assertEquals(0, fromBadBase64.ofm[0][0]);
    }
}
