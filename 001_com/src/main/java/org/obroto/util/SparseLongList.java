package org.obroto.util;

/**
 * Growable list of long values in insertion order, holding duplicates, backed by a single array
 * that may be longer than size.
 */
public class SparseLongList implements Cloneable {

	private long[] values;
	
	private int size;

	@Override
	public Object clone() {
		return copy();
	}

    /**
     * Creates a new SparseLongList containing no values.
     */
    public SparseLongList() {
    	this(10);
    }

    /**
     * Creates a new SparseLongList containing no values that will not
     * require any additional memory allocation to store the specified
     * number of values.
     */
    public SparseLongList(int initialCapacity) {
    	// Capacity is rounded up; example: 10 gives idealArraySize(80) / 8 = 14 slots.
    	values = new long[ArrayUtils.idealLongArraySize(initialCapacity)];
    	size = 0;
    }

    /**
     * Returns a copy of this list with its own values array.
     */
    public SparseLongList copy() {
    	
    	SparseLongList map = null;
    	
        try {
            
        	map = (SparseLongList) super.clone();
            // The values array is cloned so the copy and the original do not share storage.
            map.values = (long[]) values.clone();
            
        } catch (CloneNotSupportedException e) {
            // ignore - can't occur
        }
        
        return map;
    }

    /**
     * Returns the internal values array.
     */
    public long[] getValues() {
    	// The array is returned as is; slots at size and beyond hold stale or zero values.
    	return values;
    }

    /**
     * Gets the value at the given index.
     */
    public long valueAt(int index) {
    	
    	// Indexes outside 0 to size - 1 are rejected.
    	if (index >= size || index < 0) {
    		indexOutOfBounds(index, size);
    	}
    	
        return values[index];
    }
    
    /**
     * Replaces the value at the given index and returns the old value.
     */
    public long setValueAt(int index, long value) {
    	
    	final long[] values = this.values;
    	
    	// Negative indexes are not checked here and fail with the array's own exception.
    	if (index >= size) {
    		indexOutOfBounds(index, size);
    	}
    	
    	long oldValue = values[index];
    	values[index] = value;
    	
    	return oldValue;
    }
    
    /**
     * Removes the value at the specified index.
     */
    public void removeAt(int index) {
    	
    	// Shifts the tail down one slot; index is not checked against size.
    	System.arraycopy(values, index + 1, values, index, size - (index + 1));
    	
    	size--;
    }

    /**
     * Removes the first occurrence of the value, if there was any.
     */
    public void remove(long value) {
    	
    	int i = indexOf(value);
    	if (i >= 0) {
    		removeAt(i);
    	}
    }
    
    /**
     * 
     * 
     * @param value value to append
     */
    public void append(long value) {
    	
    	final long[] values = this.values;
    	final int n = this.size;
    	
    	final long[] temp;
    	
    	// Grows only when full; example: appending the 15th value to 14 slots gives
    	// idealLongArraySize(15) = 30 slots.
    	if (n == values.length) {
    		
    		temp = new long[ArrayUtils.idealLongArraySize(n + 1)];
    		System.arraycopy(values, 0, temp, 0, n);
    		this.values = temp;
    		
    	} else {
    		
    		temp = values;
    	}
    	
    	temp[n] = value;
    	this.size = n + 1;
    }

    /**
     * Returns the number of values that this list currently stores.
     */
    public int getSize() {
    	return size;
    }

    /**
     * Returns whether the specified value is in this list.
     */
    public boolean contains(long value) {
    	return indexOf(value) >= 0;
    }

    /**
     * Returns the first index of the specified value, or -1.
     */
    public int indexOf(long value) {

    	for (int i = 0; i < size; i++) {
    	    
    		if (values[i] == value) {
    			return i;
    		}
    	}
    	
    	return -1;
    }

    /**
     * Returns the last index of the specified value in this list. If the
     * value is not in the list, it returns -1.
     */
    public int lastIndexOf(long value) {
    	
    	for (int i = size - 1; i >= 0; i--) {
    		
    		if (values[i] == value) {
    			return i;
    		}
    	}
    	
    	return -1;
    }

    /**
     * Removes all values from this list.
     */
    public void clear() {
    	// Only the size is reset; the old values remain in the array until overwritten.
    	size = 0;
    }


    /**
     * Returns a copy of the stored values.
     */
    public long[] toArray() {
    	
    	final int size = this.size;
    	final long[] copy = new long[size];
    	
    	// The result has exactly size entries, unlike getValues.
    	System.arraycopy(values, 0, copy, 0, size);
    	
    	return copy;
    }

    /**
     * Throws an IndexOutOfBoundsException.
     */
    private static IndexOutOfBoundsException indexOutOfBounds(int index, int size) {
    	throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + size);
    }


}
