package com.zallabex.libutil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.BitSet;

// A class for bit sets
public class bcol extends BitSet
{
	// The maximum index field and the size are redundant,
	// in the case of what is contained in the class
	// The difference occurs when one wants to make the maximum
	// larger than what is already in the class
	private int maxIndex;

	public bcol()
	{
		super();
	}

	/**
	 * The logical size becomes nbits bits. The no-argument constructor leaves maxIndex at 0, so
	 * size() reports 1 there.
	 */
	public bcol(int nbits)
	{
		super(nbits);
		maxIndex = nbits - 1;
	}

	// Return the value of the bcol at that index
	public boolean value(int i)
	{
		return super.get(i);
	};

	public void set(int i)
	{
		if (i > maxIndex)
			maxIndex = i;
		super.set(i);
	};

	/**
	 * Clearing beyond the current end still grows the logical size.
	 */
	public void clear(int i)
	{
		if (i > maxIndex)
			maxIndex = i;
		super.clear(i);
	};

	// Returns the number of indexes that are set
	public int num_set()
	{
		int num_set = 0, i, num = this.size();
		for (i = 0; i < num; i++)
		{
			if (this.get(i) == true)
				num_set++;
		}
		return (num_set);
	};

	// Clear(reset) all the bcols that are set
	public void reset()
	{
		int i, num = this.size();
		for (i = 0; i < num; i++)
			super.clear(i);
	};

	// Set all bcols
	public void fill()
	{
		int i, num = this.size();
		for (i = 0; i < num; i++)
			super.set(i);
	};

	// Size of the bitset
	public int size()
	{
		// Overrides BitSet.size with the logical size, which every loop here walks instead of the
		// backing capacity.
		return (maxIndex + 1);
	}

	// Return the first index that's set
	public int first_selected()
	{
		int i, num = this.size();
		for (i = 0; i < num; i++)
		{
			if (this.get(i) == true)
				return (i);
		}

		return (-1);
	};

	synchronized public void serialize(DataOutputStream data_stream) throws IOException
	{
		int size = size(), bytes, set;
		byte[] buf;

		// The bits are packed by hand, eight per byte, lowest index in the lowest bit

		set = num_set();
		data_stream.writeInt(set); // stream for number of set bcols
		data_stream.writeInt(size); // stream for the maximum bit in the set

		// One byte more than needed when size is a multiple of 8: size 16 gives 3 bytes.
		// unserialize reads the same count, so both sides must agree.
		buf = new byte[(size / 8) + 1]; // array to store the bytes that represent the bcols

		bytes = 0;
		while (bytes * 8 < size)
		{
			byte temp = 0;
			int i = 0;
			while (i < 8 && bytes * 8 + i < size )
			{
				// Index b*8+i goes to bit i of byte b; index 10 lands in byte 1, bit 2.
				temp |= get(bytes * 8 + i) == true ? (1 << i) : 0;
				i++;
			}
			buf[bytes++] = temp;
		}

		data_stream.write(buf);
	};

	public void unserialize(DataInputStream data_stream) throws IOException
	{
		int num, size, i;
		byte[] buf;

		num = data_stream.readInt(); // stream the number of values
		size = data_stream.readInt(); // stream the maximum index that's set

		if (size < 0)
			throw new IOException("Invalid bit set size: " + size);

		buf = readBytes(data_stream, (size / 8) + 1); // read the bytes that represent the bcol

		// Must run before maxIndex changes, so bits up to the old size get cleared.
		this.reset(); // Reset the bits that are previously set. Don't assume the given stream as pure bits.
		this.maxIndex = size - 1; // For cases when all the bits are set or reset,
									// for highest bit to be accounted

		// Now set the appropriate bits

		for (i = 0; i < size; i++)
		{
			int val = (buf[i / 8] >> (i % 8)) & 0x01;
			if (val == 1)
				this.set(i);
		}

		return;
	};

	// Reads the given number of bytes, growing the buffer only as data arrives
	private static byte[] readBytes(DataInputStream data_stream, int len) throws IOException
	{
		// Reads in pieces of at most 8192 bytes, so a large size from the stream is not allocated
		// up front. A short stream ends in EOFException from readFully.
		byte[] chunk = new byte[Math.min(len, 8192)];
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
		int remaining = len;
		while (remaining > 0)
		{
			int n = Math.min(remaining, chunk.length);
			data_stream.readFully(chunk, 0, n);
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
};
