package com.telvevan.total;

final class ByteSequenceKey
{
	public ByteSequenceKey()
	{

	}

	/** The set of bytes to use as a key */
	public byte[] bytes;

	/** The label of this key */
	public String label;

	/**
	 * Compare this key against another key, byte by byte over the length of
	 * this key
	 * 
	 * @param Key
	 *            the key to compare this one to
	 * @return -1 if this sequence should appear before Key in sorted
	 *         order, 1 if it should appear after and 0 otherwise
	 */
	public final int compare(ByteSequenceKey Key)
	{
		int i = 0;
		int Retval = 0;
		for (i = 0; i < bytes.length; i++)
		{
			if (bytes[i] > Key.bytes[i])
			{
				Retval = 1;
				break;
			}
			else if (bytes[i] < Key.bytes[i])
			{
				Retval = -1;
				break;
			}
		}
		return Retval;
	}
	public int order;
}
