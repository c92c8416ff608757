package com.bradetec.mq.gui.adminobjs;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Vector;

/** 
 * Alphabetizes an array of strings.
 */
public final class Sorter {

	// Constants:
	public static final Collator COLLATOR = Collator.getInstance();

	/** 
	 * Takes a string vector and returns a sorted array of strings.
	 * @param list String vector to be sorted
	 * @return A sorted array of strings
	 */
	public static String[] alphabetize(Vector list) 
	{
		String[] sortedList = new String[list.size()];
		list.copyInto(sortedList);
		try 
		{
			// The cast holds because the same String[] is sorted in place and returned.
			sortedList =
					(String[]) alphabetize(sortedList, sortedList.length);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return sortedList;
	} // ends alphabetize(Vector)
	
	
	/** 
	 * Takes an array of strings and returns a sorted array of strings.
	 * @param list Unsorted list of strings
	 * @return Sorted array of strings
	 */
	public static Object[] alphabetize(Object[] list) {
		return alphabetize(list, list.length);
	} // ends alphabetize(Object[])
	
	
	/** 
	 * Takes an array of strings and returns a sorted array 
	 * of strings.
	 * @param list String array to be sorted
	 * @param count Number of elements to sort
	 * @return A sorted array of strings
	 */
	public static Object[] alphabetize(Object[] list, int count) 
	{
		try 
		{
			// A fresh key array is passed, so its first entry is null and keys are always
			// computed.
			alphabetize(list, new CollationKey[count], count);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return list;
		
	} // ends alphabetize(Object[], int)
	
	
	/** 
	 * Takes an array of generic objects, and their CollationKeys 
	 * array.  If the first key is null, the keys are computed from the
	 * strings (or the first element of each nested array).  Returns the
	 * array sorted in place.
	 * @param list Array of objects to be sorted
	 * @param keys CollationKeys array whose dimension matches the target array
	 * @param count Number of elements to sort
	 * @return A sorted array of strings
	 */
	public static Object[] alphabetize(Object[] list, 
									   CollationKey[] keys, 
									   int count) 
	{
		try 
		{
			if (count > 0) 
			{
				// Keys are reused only when keys[0] is set, and then every entry up to count must
				// already be filled.
				if (keys[0] == null) 
				{
					for (int i=0; i<count; i++) 
					{
						// Any element that is not a String must be an Object[] whose first element
						// is a String; otherwise the exception is printed and the list comes back
						// partly sorted.
						String value = (list[i] instanceof String) ?
										(String) list[i] :
										(String) ((Object[]) list[i])[0];
						keys[i] = COLLATOR.getCollationKey(value);
					} // ends for-loop
				} // ends if-block
				sort(list, keys, count);
			} // ends if-block
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return list;
		
	} // ends alphabetize(Object[], CollationKey[], int)
	

	/** 
	 * Takes an array of objects, their CollationKeys array, and the bounds
	 * for processing.  Partially sorts the range in place; partitions of
	 * small size are left for the insertion sort.
	 * @param list Array of objects to be sorted
	 * @param keys Array of CollationKeys corresponding to all string values
	 * @param lo Lower processing bound
	 * @param hi Upper processing bound
	 */
	private static void quickSort(Object[] list, 
								  CollationKey[] keys, 
								  int lo, 
								  int hi) throws Exception 
	{
		int PARTITION_SIZE = 4;
		
		// Small partitions are left for the insertion sort
		if ((hi - lo) > PARTITION_SIZE) 
		{
			// Median-of-three leaves keys[lo] <= keys[mid] <= keys[hi], so keys[lo] stops the
			// right scan and the pivot at hi - 1 stops the left scan, and neither scan needs a
			// bounds check.
			int mid = (lo + hi) >> 1;
			if (keys[lo].compareTo(keys[mid]) > 0) 
			{
				swap(list, keys, lo, mid);
			} // ends inner if-block
			if (keys[lo].compareTo(keys[hi]) > 0) 
			{
				swap(list, keys, lo, hi);
			} // ends inner if-block
			if (keys[mid].compareTo(keys[hi]) > 0) 
			{
				swap(list, keys, mid, hi);
			} // ends inner if-block
			int left = lo;
			int right = hi - 1;
			// The pivot is parked at hi - 1, so only lo + 1 .. hi - 2 is partitioned; lo and hi
			// are already on the correct side.
			swap(list, keys, mid, right);
			CollationKey partition = keys[right];
			while (true) 
			{
				while (keys[++left].compareTo(partition) < 0);
				while (keys[--right].compareTo(partition) > 0);
				if (right < left) 
				{
					break;
				} // ends if-block
				swap(list, keys, left, right);
			} // ends while-loop
			// Moves the pivot from hi - 1 to its final slot between the two partitions.
			swap(list, keys, left, hi - 1);
			quickSort(list, keys, lo, right);
			quickSort(list, keys, left + 1, hi);
		} // ends outer if-block
	} // ends quickSort(Object[], CollationKey[], int, int)

	
	/** 
	 * Swaps two elements in a tuple array.  Swaps the primary data array
	 * and the secondary collation keys array.
	 * @param list Primary data array to be sorted
	 * @param keys Array of collation keys
	 * @param i Element to be swapped
	 * @param j Other element to be swapped
	 */
	private static void swap(Object[] list, 
							 CollationKey[] keys, 
							 int i, 
							 int j) 
	{
		// Swap the objects
		Object tmp = list[i];
		list[i] = list[j];
		list[j] = tmp;
		// Swap the collation keys
		CollationKey tmpKey = keys[i];
		keys[i] = keys[j];
		keys[j] = tmpKey;

	} // ends swap(Object[], CollationKey[], int, int)

	
	/** 
	 * Sorts the given range of the array and its collation keys in place
	 * by insertion sort.
	 * @param list Array of objects to be sorted
	 * @param keys CollationKeys array whose dimension matches the target array
	 * @param lo Lower processing bound
	 * @param hi Upper processing bound
	 */
	private static void insertionSort(Object[] list, 
									  CollationKey[] keys, 
									  int lo, 
									  int hi) throws Exception 
	{
		for (int i = lo + 1; i <= hi; ++i) 
		{
			Object T = list[i];
			CollationKey temp = keys[i];
			int j = i;
			while (j > lo && keys[j - 1].compareTo(temp) > 0) 
			{
				list[j] = list[j - 1];
				keys[j] = keys[j - 1];
				--j;
			} // ends while-loop
			list[j] = T;
			keys[j] = temp;
		} // ends for-loop
	} // ends insertionSort(Object[], CollationKey[], int, int)

	
	/** 
	 * Sorts the first count elements of the array and their collation
	 * keys in place.
	 * @param list Array of objects to be sorted
	 * @param keys CollationKeys array whose dimension matches the target array
	 * @param count Number of elements to sort
	 */
	private static void sort(Object[] list, 
							 CollationKey[] keys, 
							 int count) throws Exception 
	{
		quickSort(list, keys, 0, count - 1);
		// Always runs over the whole range, finishing the small partitions the quick sort left;
		// elements are by then close to their final places.
		insertionSort(list, keys, 0, count - 1);
	} // ends sort(Object[], CollationKey[], int)

} // ends Sorter
