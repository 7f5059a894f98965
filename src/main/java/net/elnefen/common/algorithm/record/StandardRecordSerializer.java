/*
 * Turns an OptimizationRecord into bytes by writing its arrays as primitives through an
 * ObjectOutputStream, in the fixed order StandardRecordDeserializer reads them back. A null record
 * yields an empty array, and any exception during writing yields null.
 */
package net.elnefen.common.algorithm.record;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import net.elnefen.common.algorithm.model.OptimizationRecord;

public class StandardRecordSerializer implements RecordSerializer
{
	@Override
	public byte[] serialize(OptimizationRecord record)
	{
		if (record == null)
		{
			return new byte[]{};
		}
		
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		byte[] bytes = null;
		
		try
		{
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			
			// The payload is 1290 ints, 16000 shorts and 50 doubles, so 5160 + 32000 + 400 = 37560
			// bytes, plus the stream's header and block framing. A field array smaller than these
			// bounds throws, and the method returns null.
			for (int i = 0; i < 20; i++)
			{
				for (int j = 0; j < 20; j++)
				{
					oos.writeInt(record.ofm[i][j]);
				}
			}
			
			for (int i = 0; i < 20; i++)
			{
				for (int j = 0; j < 20; j++)
				{
					oos.writeInt(record.rfm[i][j]);
				}
			}
			
			for (int i = 0; i < 20; i++)
			{
				for (int j = 0; j < 20; j++)
				{
					oos.writeInt(record.cases[i][j]);
				}
			}
			
			for (int i = 0; i < 20; i++)
			{
				oos.writeInt(record.dfm[i]);
				
			}
			
			for (int i = 0; i < 20; i++)
			{
				oos.writeInt(record.dfCases[i]);
			}
			
			for (int i = 0; i < 20; i++)
			{
				for (int j = 0; j < 20; j++)
				{
					for (int k = 0; k < 20; k++)
					{
						// writeShort keeps only the low 16 bits of the value passed.
						oos.writeShort(record.ret[i][j][k]);
					}
				}
			}
			
			for (int i = 0; i < 20; i++)
			{
				for (int j = 0; j < 20; j++)
				{
					for (int k = 0; k < 20; k++)
					{
						oos.writeShort(record.retCases[i][j][k]);
					}
				}
			}
			
			for (int i = 0; i < 20; i++)
			{
				oos.writeDouble(record.firstGradeGraph[i]);
			}
			
			for (int i = 0; i < 20; i++)
			{
				oos.writeInt(record.firstGradeCases[i]);
			}
			
			for (int i = 0; i < 30; i++)
			{
				oos.writeDouble(record.fiGradeGraph[i]);
			}
			
			for (int i = 0; i < 30; i++)
			{
				oos.writeInt(record.fiGradeGraphCases[i]);
			}
			// ObjectOutputStream buffers primitive writes, so without this flush toByteArray would
			// miss the tail of the data.
			oos.flush();
			bytes = baos.toByteArray();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			// other failures leave the result null
		}
		finally
		{
			try
			{
				if (baos != null)
				{
					baos.close();
				}
			}
			catch (IOException e)
			{
			}
			
			try
			{
				if (oos != null)
				{
					oos.close();
				}
			}
			catch (IOException e)
			{
			}
		}
		
		return bytes;
	}
}
