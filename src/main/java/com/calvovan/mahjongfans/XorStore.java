/*
 * Holds a string in memory as UTF-8 bytes, with every byte XORed with 37. setText encodes then
 * masks; getText masks a copy again, which restores the bytes because XOR with the same value
 * undoes itself, then decodes. Null or empty input gives an empty store, for which getText returns
 * an empty string.
 */
package com.calvovan.mahjongfans;

public final class XorStore
{
	private byte[] data = new byte[0];
	private static String decodeUTF8(byte[] bytes)
	{
		String result = "";
		if((bytes != null) && (bytes.length > 0))
		{
			try
			{
				result = new String(bytes, "UTF-8");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	// Builds a fresh record from the first value of an old record; empty if the old one is malformed.
	public static String migrateRecord(final String old)
	{
		if(old == null)
			return "";
		String result = "";
		try
		{
			final String[] oldData = old.split("/", -1);
			if(oldData.length >= 5)
			{
				final String[] record = oldData[0].split(",", -1);
				if(record.length >= 7)
				{
					final int dealer = Integer.parseInt(record[0]);
					final StringBuilder newData = new StringBuilder();
					// The first section repeats the old dealer in three places, with zeros and
					// false elsewhere; a dealer of 2 gives '2,2,0,false,0,2,0/'.
					newData.append(new StringBuilder(Integer.toString(dealer)).append(",").append(Integer.toString(dealer))
							.append(",").append("0").append(",").append("false").append(",").append("0").append(",")
							.append(Integer.toString(dealer)).append(",").append("0")
							.append("/").toString());
					newData.append("/");
					newData.append("/");
					// Appends '^' only for i from 1 to 3, giving three separators with nothing
					// between them.
					for(int i = 0; i < 4; i++)
					{
						if(i > 0)
							newData.append("^");
					}
					// The final text, such as '2,2,0,false,0,2,0///^^^/', splits on '/' into five
					// sections, which HomeActivity.updateLabels requires.
					newData.append("/");
					result = newData.toString();
				}
			}
		}
		catch(Exception e)
		{
		}
		return result;
	}
	private static byte[] toUTF8Bytes(String str)
	{
		byte[] result = new byte[0];
		if((str != null) && (str.length() > 0))
		{
			try
			{
				result = str.getBytes("UTF-8");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	public final String getText()
	{
		if(data != null)
		{
			// the text is kept XOR-masked in memory
			final byte[] bytes = new byte[data.length];
			for(int i = 0; i < data.length; i++)
				bytes[i] = (byte) (data[i] ^ 37);
			return decodeUTF8(bytes);
		}
		else
			return "";
	}

	public final void setText(final String s)
	{
		if(s == null)
		{
			data = new byte[0];
		}
		else
		{
			data = toUTF8Bytes(s);
			for(int i = 0; i < data.length; i++)
				data[i] = (byte) (data[i] ^ 37);
		}
	}
}
