/*
 * Offers zero-length arrays of bytes, shorts, ints, longs, strings and objects as public static
 * final constants; because a zero-length array has no elements to change, one shared instance of
 * each can be handed to every caller.
 */
package org.obroto.util;

/**
 * Empty array constants.
 */
public class Empties {

	// ----------------------------------------------------------------------
	// Constructor

	/**
	 * Disable Constructor.
	 */
	private Empties() {
		// Being private, this constructor stops code outside the class from creating instances;
		// super() only runs Object's constructor.
		super();
	}

	// ----------------------------------------------------------------------

	/**
	 * Bytes
	 */
	public static final byte[] EMPTY_BYTES = {};

	/**
	 * shorts.
	 */
	public static final short[] EMPTY_SHORTS = {};

	/**
	 * integers.
	 */
	public static final int[] EMPTY_INTS = {};

	/**
	 * longs.
	 */
	public static final long[] EMPTY_LONGS = {};

	/**
	 * Strings.
	 */
	public static final String[] EMPTY_STRINGS = {};

	/**
	 * Objects.
	 */
	public static final Object[] EMPTY_OBJECTS = {};
	

}
