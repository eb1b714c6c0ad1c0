package org.obroto.util;

/**
 * <p>
 * <code>SparseIntSet</code> is intended to be a more memory efficient
 * set of ints. It stores the elements in a single sorted array, which
 * is why an efficient lookup can be achieved by using a binary search
 * on it. To save CPU time when adding new elements to the set consider
 * {@link SparseIntSet#append}.
 * </p>
 * <p>It is possible to iterate over the elements of the set in ascending
 * order.
 * </p>
 */
public class SparseIntSet implements Cloneable {

	/**
	 * Contains a sorted list of distinct ints in 'ascending' order.
	 */
	private int[] keys;

	/**
	 * Number of keys in use; keys beyond this index are ignored.
	 */
	private int size;

	@Override
	public Object clone() {
		return copy();
	}
	
	/**
	 * Creates a new SparseIntSet containing no int values. Its initial capacity will not
	 * require any additional memory allocation to store the specified
	 * number of int values.
	 */
	public SparseIntSet() {
		this(10);
	}
	
	/**
     * Creates a new SparseIntSet containing no keys that will not
     * require any additional memory allocation to store the specified
     * number of keys.
     */
	public SparseIntSet(int initialCapacity) {
		// Capacity is rounded up; example: 10 gives 13 slots.
		keys = new int[ArrayUtils.idealIntArraySize(initialCapacity)];
		size = 0;
	}

    /**
     * Returns a copy of this set with its own key array.
     */
    public SparseIntSet copy() {
    	
    	SparseIntSet copy = null;
    	
        try {
        	
        	copy = (SparseIntSet) super.clone();
            // The key array is cloned so the copy and the original do not share storage.
            copy.keys = (int[]) keys.clone();
            
        } catch (CloneNotSupportedException e) {
            // ignore - can't occur
        }
        
        return copy;
    }

    /**
     * Returns the internal key array.
     */
    public int[] getKeys() {
    	// The array is returned as is; entries at size and beyond are not part of the set.
    	return keys;
    }

    /**
     * Gets the key that corresponds to the given index.
     *
     */
    public int keyAt(int index) {
    	
    	// Indexes outside 0 to size - 1 are rejected.
    	if (index >= size || index < 0) {
    		indexOutOfBounds(index, size);
    	}
    	
        return keys[index];
    }

    /**
     * Removes the key at the given index.
     *
     */
    public void removeAt(int index) {
    	
    	// Removing keeps the order, so the array stays sorted.
    	System.arraycopy(keys, index + 1, keys, index, size - (index + 1));
    	
    	size--;
    }

    /**
     * Removes the key, if it was stored.
     *
     */
    public void remove(int key) {
    	
        int i = binarySearch(keys, 0, size, key);
        
        if (i >= 0) {
            removeAt(i);
        }
    }
    
    /**
     * <p>Stores another key in the set at its sorted position, if it is
     * not already stored.</p>
     */
    public void add(int key) {
    	
    	int i = binarySearch(keys, 0, size, key);
    	
    	if (i < 0) {
    		
    		// ~i recovers the insertion point; example: -3 gives position 2.
    		int pos = ~i;
    		
    		if (size >= keys.length) {
    		
    			int[] temp = new int[ArrayUtils.idealIntArraySize(size + 1)];
    			// Copies the whole old array, which is full here, into the larger one.
    			System.arraycopy(keys, 0, temp, 0, keys.length);
    			keys = temp;
    		}
    		
    		if (size - pos != 0) {
    			
    			// Shifts keys at and after pos up one slot to open the gap and keep ascending
    			// order.
    			System.arraycopy(keys, pos, keys, pos + 1, size - pos);
    		}
    		
    		keys[pos] = key;
    		size++;
    	}
    }

    /**
     * Appends the key to the end of the array if it is greater than every
     * stored key, otherwise adds it at its sorted position.
     */
    public void append(int key) {
    	
        // The fast path needs key strictly greater than the largest key; equal or smaller keys go
        // through add, which skips duplicates.
        if (size == 0 || key > keys[size - 1]) {
        	
        	int n = size;
        	
        	if (n >= keys.length) {
        		int temp[] = new int[ArrayUtils.idealIntArraySize(n + 1)];
        		System.arraycopy(keys, 0, temp, 0, keys.length);
        		keys = temp;
        	}
            
        	keys[n] = key;
        	n++;
            size = n;
            
        } else {
            add(key);
        }
    }

    /**
     * Returns the number of keys that this set currently stores.
     */
    public int getSize() {
    	return size;
    }

    /**
     * Returns whether the specified key is stored in this set.
     */
    public boolean contains(int key) {
    	return binarySearch(keys, 0, size, key) >= 0;
    }

    /**
     * Searches the array for the specified key. Returns a negative
     * value if it is not stored.
     */
    public int indexOf(int key) {
    	return binarySearch(keys, 0, size, key);
    }

    /**
     * Removes all keys from this set.
     */
    public void clear() {
    	// Only the size is reset; stale keys stay in the array.
    	size = 0;
    }

    /**
     * Returns a copy of the stored keys.
     */
    public int[] toArray() {
    	
    	int size = this.size;
    	int[] copy = new int[size];
    	
    	System.arraycopy(keys, 0, copy, 0, size);
    	
    	return copy;
    }

    /**
     * Returns the index of the key, or the bitwise complement of the
     * insertion point if it is not found.
     */
    private static int binarySearch(int[] a, int start, int len, int key) {

    	// low and high are exclusive bounds, starting one before start and at start + len.
    	int high = start + len, low = start - 1, guess;

    	// The loop ends with high as the first index whose key is not less than key.
    	while (high - low > 1) {
    		
    		// Integer overflow in high + low can only happen for arrays near the int limit.
    		guess = (high + low) / 2;
    		
    		if (a[guess] < key) {
    			low = guess;
    		} else {
    			high = guess;
    		}
    	}
    	
    	// If every key is smaller, the insertion point is the end; example: keys {1, 3}, key 5
    	// gives ~2 = -3.
    	if (high == start + len) {
    		
    		// not found
    		high = ~ (start + len); 
    		
    	} else if (a[high] == key) {
    		
    		// found
    		
    	} else {
    		
    		// Example: keys {1, 3}, key 2 stops at high 1, which holds 3, so ~1 = -2 is returned.
    		high = ~high; // not found
    	}
    	
    	return high;
    }

    /**
     * Throws an IndexOutOfBoundsException.
     */
    private static IndexOutOfBoundsException indexOutOfBounds(int index, int size) {
    	throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + size);
    }


}
