/*
 * Byte array key with a label and an order field, compared against another key byte by byte over
 * its own length.
 */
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
	 * @param other
	 *            the key to compare this one to
	 * @return -1 if this sequence should appear before other in sorted
	 *         order, 1 if it should appear after and 0 otherwise
	 */
	public final int compare(ByteSequenceKey other)
	{
		int i = 0;
		int result = 0;
		// Bytes are compared as signed values over this key's length, so other.bytes must be at
		// least as long; {1,5} against {1,7} returns -1 at index 1, and a key that is a prefix of
		// the other returns 0.
		for (i = 0; i < bytes.length; i++)
		{
			if (bytes[i] > other.bytes[i])
			{
				result = 1;
				break;
			}
			else if (bytes[i] < other.bytes[i])
			{
				result = -1;
				break;
			}
		}
		return result;
	}
	public int order;
}
