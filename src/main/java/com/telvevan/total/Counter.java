/*
 * Wraps one mutable int so callers can share and change a count by reference.
 */
package com.telvevan.total;

/**
 * This class holds a mutable integer value.
 */
public final class Counter {
	/**
	 * A reference integer value to count by reference
	 */
	public int value;

	/**
	 * Constructor
	 */
	public Counter()
	{
		this.value = 1;
	}
	
}
