package org.obroto.util;

/**
 * Growable list of int values in insertion order, holding duplicates, backed by a single array
 * that may be longer than size.
 */
public class SparseIntList implements Cloneable {

	private int[] values;
	
	private int size;

	@Override
	public Object clone() {
		return copy();
	}

    /**
     * Creates a new SparseIntList containing no values.
     */
    public SparseIntList() {
    	this(10);
    }

    /**
     * Creates a new SparseIntList containing no values that will not
     * require any additional memory allocation to store the specified
     * number of values.
     */
    public SparseIntList(int initialCapacity) {
    	// Capacity is rounded up; example: 10 gives 13 slots.
    	values = new int[ArrayUtils.idealIntArraySize(initialCapacity)];
    	size = 0;
    }

    /**
     * Returns a copy of this list with its own values array.
     */
    public SparseIntList copy() {
    	
    	SparseIntList map = null;
    	
        try {
            
        	map = (SparseIntList) super.clone();
            // The values array is cloned so the copy and the original do not share storage.
            map.values = (int[]) values.clone();
            
        } catch (CloneNotSupportedException e) {
            // ignore - can't occur
        }
        
        return map;
    }

    /**
     * Returns the internal values array.
     */
    public int[] getValues() {
    	// The array is returned as is; slots at size and beyond hold stale or zero values.
    	return values;
    }

    /**
     * Gets the value at the given index.
     */
    public int valueAt(int index) {
    	
    	// Indexes outside 0 to size - 1 are rejected.
    	if (index >= size || index < 0) {
    		indexOutOfBounds(index, size);
    	}
    	
        return values[index];
    }
    
    /**
     * Replaces the value at the given index and returns the old value.
     */
    public int setValueAt(int index, int value) {
    	
    	final int[] values = this.values;
    	
    	// Negative indexes are not checked here and fail with the array's own exception.
    	if (index >= size) {
    		indexOutOfBounds(index, size);
    	}
    	
    	int oldValue = values[index];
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
    public void remove(int value) {
    	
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
    public void append(int value) {
    	
    	final int[] values = this.values;
    	final int n = this.size;
    	
    	final int[] temp;
    	
    	// Grows only when full; example: appending the 14th value to 13 slots gives
    	// idealIntArraySize(14) = 29 slots.
    	if (n == values.length) {
    		
    		temp = new int[ArrayUtils.idealIntArraySize(n + 1)];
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
    public boolean contains(int value) {
    	return indexOf(value) >= 0;
    }

    /**
     * Returns the first index of the specified value, or -1.
     */
    public int indexOf(int value) {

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
    public int lastIndexOf(int value) {
    	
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
    public int[] toArray() {
    	
    	final int size = this.size;
    	final int[] copy = new int[size];
    	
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
