package org.obroto.util;

import java.lang.reflect.Array;

public class ArrayUtils {

    private ArrayUtils() { /* cannot be instantiated */ }

    public static int idealByteArraySize(int need) {
        return idealArraySize(need);
    }

    public static int idealCharArraySize(int need) {
        // Sizes are scaled to bytes and back, so a char array of the result fills one of those
        // byte sizes; example: need 10 gives idealArraySize(20) / 2 = 10.
        return idealArraySize(need * 2) / 2;
    }

    public static int idealFloatArraySize(int need) {
        return idealArraySize(need * 4) / 4;
    }

    public static int idealIntArraySize(int need) {
        // Example: need 10 gives idealArraySize(40) = 52, so 52 / 4 = 13 ints.
        return idealArraySize(need * 4) / 4;
    }

    public static int idealLongArraySize(int need) {
        // Example: need 10 gives idealArraySize(80) = 116, so 116 / 8 = 14 longs.
        return idealArraySize(need * 8) / 8;
    }

    public static int idealReferenceArraySize(int need) {
        return idealArraySize(need * 4) / 4;
    }

    public static int idealShortArraySize(int need) {
    	return idealArraySize(need * 2) / 2;
    }

    /**
     * Returns the first size of the form 2^i - 12 (i from 4 to 31) that holds need; example: need
     * 20 gives 2^5 - 12 = 20, need 21 gives 52. If no such size fits, need is returned unchanged.
     */
    public static int idealArraySize(int need) {
        for (int i = 4; i < 32; i++)
            if (need <= (1 << i) - 12)
                return (1 << i) - 12;

        return need;
    }

    /**
     * Returns true if both arguments are the same array, or if the bytes of array
     * within range [0,len-1] are equal to the bytes of otherArray within the range
     * [0,len-1] and both arrays are not null.
     */
    public static boolean bytesEqualUpTo(byte[] array, byte[] otherArray, int len) {
        // A negative length is an argument error rather than a false result.
        if (len < 0) {
            throw new IllegalArgumentException();
        }
        // The same reference, including two nulls, counts as equal for any len.
        if (array == otherArray) return true;
        // An array shorter than len is unequal, never an out-of-range access.
        if (array == null || otherArray == null || array.length < len || otherArray.length < len) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            if (array[i] != otherArray[i]) return false;
        }
        return true;
    }

    /**
     * One shared empty Object array is returned for Object.class.
     */
    private static Object[] EMPTY_OBJECTS = new Object[0];
    
    private static Object[] OBJECT_CACHE = new Object[73];


    @SuppressWarnings("unchecked")
    public static Object[] getEmptyArray(Class klass) {
        
        if (klass == Object.class)
            return EMPTY_OBJECTS;
        
        // Dividing by 8 and masking the sign bit keeps the bucket index non-negative and within
        // the table's 73 slots.
        int bucket = ((System.identityHashCode(klass) / 8) & 0x7FFFFFFF) % 
                OBJECT_CACHE.length;
        
        Object cache = OBJECT_CACHE[bucket];
        
        // Two classes can share a bucket; a mismatched component type means the slot is replaced
        // with an array of the requested class.
        if (cache == null || 
            cache.getClass().getComponentType() != klass) {
            
            // The cached array has length zero, so sharing one instance between callers is
            // harmless.
            cache = Array.newInstance(klass, 0);
            OBJECT_CACHE[bucket] = cache;
        }
        
        return (Object[]) cache;
    }
  
    /**
     * Checks if value is in the array.
     * 
     * 
     * @param <T>
     * @param array The array to check.
     * @param value The value to search for.
     * @return true if the value is contained in the array.
     */
    public static <T> boolean contains(T[] array, T value) {
    	return indexOf(array, value) != -1;
    }
    

	public static <T> int indexOf(T[] array, T value) {
		
		// A null array throws NullPointerException.
		for (int i = 0; i < array.length; i++) {
			
			// Null entries match only a null value; otherwise equals is used.
			boolean result = (array[i] == null) ? (value == null) : 
				(value != null && array[i].equals(value));
			
			if (result) {
				return i;
			}
		}
		
		return -1;
	}
    
	public static <T> boolean containsAll(T[] array, T[] values) {

		// An empty values array always yields true.
		for (T value : values) {
			
			if (!contains(array, value)) {
				return false;
			}
		}
		
		return true;
	}
    
	public static boolean containsInt(int[] array, int value) {

		boolean contains = false;

		// A null array throws NullPointerException.
		for (int i : array) {
			if (i == value) {
				contains = true;
				break;
			}
		}

		return contains;
	}
    
    /**
     * @param array
     * @return SUMMATION over the 'array'.
     */
    public static long sum(long[] array) {
    	
    	long sum = 0;
    	
    	for (long value : array) {
    		sum += value;
    	}
    	
    	return sum;
    }

    /**
     * Appends an element to a copy of the array and returns the copy.
     * @param array The original array, or null to generate a new array.
     * @param element The element to add.
     * @return A new array that contains all of the elements of the original array plus the new one.
     */
    public static Object[] appendElement(Class kind, Object[] array, Object element) {
    	
    	final Object[] output;
    	final int index;
    	
    	if (array != null) {
    		
    	    index = array.length;
            // Array.newInstance keeps the component type kind, so the result can be cast to
            // kind[].
            output = (Object[]) Array.newInstance(kind, index + 1);
    		System.arraycopy(array, 0, output, 0, index);
    	} else {
    		
    	    index = 0;
            output = (Object[]) Array.newInstance(kind, 1);
    	}
    	
    	output[index] = element;
    	
    	return output;
    }

    /**
     * Removes an element from a copy of the array and returns the copy.
     * @param array The original array, or null.
     * @param element The element to remove.
     * @return If the element is not in the array, the original array is returned. 
     */
    public static Object[] removeElement(Class kind, Object[] array, Object element) {
    	
    	if (array != null) {
    	    
    		final int N = array.length;
		
    		for (int i = 0; i < N; i++) {
    			
    			// Matching is by reference, not equals, and only the first match is removed.
    			if (array[i] == element) {
                    
    			    // Removing the only element returns null, not an empty array.
    			    if (N == 1) return null;
    			    
    			    final Object[] output = (Object[]) Array.newInstance(kind, N - 1);
    				System.arraycopy(array, 0, output, 0, i);
    				System.arraycopy(array, i+1, output, i, N - i - 1);
    				return output;
    			}
    		}
    	}
    	
    	// When nothing matches, the same array instance comes back, so callers can test identity
    	// to see whether anything changed.
    	return array;
    }

    /**
     * Removes an element from a copy of the array and returns the copy.
     * @param array The original array, or null.
     * @param element The int element to remove.
     * @return A new array that contains all of the elements of the original array except the first 
     * copy of 'element' removed. 
     */
    public static int[] removeInt(int[] array, int element) {
    	
    	if (array != null) {
    	    
    		final int N = array.length;
		
    		for (int i = 0; i < N; i++) {
    			
    			if (array[i] == element) {
    				
    				// Only the first occurrence is removed; other copies of element stay.
    				int[] output = new int[N - 1];
    				if (i > 0) {
    					System.arraycopy(array, 0, output, 0, i);
    				}
    				if (i < N - 1) {
    					System.arraycopy(array, i+1, output, i, N - i - 1);
    				}
    				return output;
    			}
    		}
    	}
    	
    	// The original array is returned unchanged when element is absent or array is null.
    	return array;
    }

    /**
     * Appends an element to a copy of the array and returns the copy.
     * @param array The original array, or null to generate a new array.
     * @param element The element to add.
     * @return A new array that contains all of the elements of the original array plus the new one.
     */
    public static int[] appendInt(int[] array, int element) {
    	
    	if (array != null) {
    		
    		final int N = array.length;
    		
    		for (int i = 0; i < N; i++) {
    			
    			// Duplicates are not added; the same array instance is returned when element is
    			// already present.
    			if (array[i] == element) {
    	    		return array;
    	    	}
    		}
    		
    		final int[] output = new int[N + 1];
    		System.arraycopy(array, 0, output, 0, N);
    		output[N] = element;
    		
    		return output;
    	}
    	
    	// A null array yields a new one-element array.
    	return new int[] {element};
    }

}
