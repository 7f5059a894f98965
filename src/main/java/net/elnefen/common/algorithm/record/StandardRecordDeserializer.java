/*
 * Rebuilds an OptimizationRecord from a byte array by reading primitives through an
 * ObjectInputStream, in the same block order and sizes that StandardRecordSerializer writes them.
 * Any failure is swallowed, so the caller always gets a record back, possibly only partly filled.
 */
package net.elnefen.common.algorithm.record;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import net.elnefen.common.algorithm.model.OptimizationRecord;

public class StandardRecordDeserializer implements RecordDeserializer
{
	@Override
	public OptimizationRecord deserialize(byte[] bytes)
	{
		OptimizationRecord record = new OptimizationRecord();
		
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
		
		try
		{
			bais = new ByteArrayInputStream(bytes);
			// The constructor reads the stream header first. The empty array the serializer
			// returns for a null record has no header, so this throws, is caught, and an untouched
			// new record comes back. A null array fails even earlier, in ByteArrayInputStream.
			ois = new ObjectInputStream(bais);
			
			// Each 20x20 block is read row by row, i then j, matching the write loops exactly.
			for (int i = 0; i < 20; i++)
			{
				for (int j = 0; j < 20; j++)
				{
					record.ofm[i][j] = ois.readInt();
				}
			}
			
			for (int i = 0; i < 20; i++)
			{
				for (int j = 0; j < 20; j++)
				{
					record.rfm[i][j] = ois.readInt();
				}
			}
			
			for (int i = 0; i < 20; i++)
			{
				for (int j = 0; j < 20; j++)
				{
					record.cases[i][j] = ois.readInt();
				}
			}
			
			for (int i = 0; i < 20; i++)
			{
				record.dfm[i] = ois.readInt();
				
			}
			
			for (int i = 0; i < 20; i++)
			{
				record.dfCases[i] = ois.readInt();
			}
			
			// ret and retCases are 20x20x20 blocks of 8000 shorts each, read with readShort.
			for (int i = 0; i < 20; i++)
			{
				for (int j = 0; j < 20; j++)
				{
					for (int k = 0; k < 20; k++)
					{
						record.ret[i][j][k] = ois.readShort();
					}
				}
			}
			
			for (int i = 0; i < 20; i++)
			{
				for (int j = 0; j < 20; j++)
				{
					for (int k = 0; k < 20; k++)
					{
						record.retCases[i][j][k] = ois.readShort();
					}
				}
			}
			
			for (int i = 0; i < 20; i++)
			{
				record.firstGradeGraph[i] = ois.readDouble();
			}
			
			for (int i = 0; i < 20; i++)
			{
				record.firstGradeCases[i] = ois.readInt();
			}
			
			// The last two arrays hold 30 entries, not 20.
			for (int i = 0; i < 30; i++)
			{
				record.fiGradeGraph[i] = ois.readDouble();
			}
			
			for (int i = 0; i < 30; i++)
			{
				record.fiGradeGraphCases[i] = ois.readInt();
			}
		}
		catch (Exception e)
		{
			// unreadable data: the record keeps whatever was read so far
		}
		finally
		{
			try
			{
				if (bais != null)
				{
					bais.close();
				}
			}
			catch (IOException e)
			{
			}
			
			try
			{
				if (ois != null)
				{
					ois.close();
				}
			}
			catch (IOException e)
			{
			}
		}
		
		return record;
	}
}
