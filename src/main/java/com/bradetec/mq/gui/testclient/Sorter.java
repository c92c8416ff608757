/*
 * Sorts strings, or table rows keyed by the String in their first cell, into collation order using
 * keys from StaticConstants.COLLATOR. Every public overload funnels into the three-argument
 * alphabetize, which builds one CollationKey per element unless the caller supplies them, then
 * sorts objects and keys in place together. The sort is a median-of-three quicksort that leaves
 * short ranges unsorted, followed by one insertion pass over the whole range that finishes them.
 */
package com.bradetec.mq.gui.testclient;

import java.text.CollationKey;
import java.util.Vector;

public final class Sorter {

    /**
     * Copies the Vector into a String array and sorts that array in place; the cast back to
     * String[] holds because the sorting path returns the very array it was given. Any exception
     * is printed and the array is returned as it stands.
     */
    public static String[] alphabetize(Vector v) {
        String[]    a = new String[v.size()];

        //
        // convert Vector to array
        //
        v.copyInto(a);

        try {
            //
            // alphabetically sort it
            //
            a = (String[]) Sorter.alphabetize(a, a.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return(a);
    }


    public static Object[] alphabetize(Object[] array) {
        return(alphabetize(array, array.length));
    }


    /**
     * Starts with an all-null key array, which tells the three-argument overload to compute every
     * key itself; only the first arraySize entries are sorted.
     */
    public static Object[] alphabetize(Object[] array, int arraySize) {
        CollationKey[]  sortKeys = new CollationKey[arraySize];

        //
        // generate collation keys and sort them
        //

        try {
            alphabetize(array, sortKeys, arraySize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return(array);
    }

    /**
     * A key array whose slot 0 is non-null is reused as is, so only slot 0 is checked and a partly
     * filled array counts as complete. An element that is neither a String nor an Object[] with a
     * String first cell throws, and the exception is printed, leaving the array partly or wholly
     * unsorted.
     */
    public static Object[] alphabetize(Object[] array, CollationKey[] sortKeys, int arraySize) {
        try {
            // An empty range returns the array untouched without reading sortKeys[0].
            if (arraySize > 0) {
                //
                // generate collation keys and sort them
                //
                if (sortKeys[0] == null) {

                    for (int k = 0; k < arraySize; k++) {
                        String  stringToSort = null;

                        if (array[k] instanceof String) {
                            stringToSort = (String) array[k];
                        } else {
                            // Rows given as Object[] are ordered by their first cell, which must
                            // be a String.
                            stringToSort = (String) ((Object[]) array[k])[0];
                        }

                        sortKeys[k] = StaticConstants.COLLATOR
                                          .getCollationKey(stringToSort);
                    }
                }

                sort(array, sortKeys, arraySize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return(array);
    }


    /**
     * Sorts the specified sub-array of objects into ascending order.
     */
    private static void quickSort(Object[] sortObjects,
                                  CollationKey[] sortKeys,
                                  int off,
                                  int len)
        throws Exception {
        // Insertion sort on smallest arrays
        final int INSERTION_SORT_CUTOFF = 4;

        // len is an inclusive upper index, so only ranges of six or more elements (len - off >= 5)
        // are partitioned; shorter ranges are left for the insertion pass in sort.
        if (len - off > INSERTION_SORT_CUTOFF) {
            //
            // Median of three: order the low, middle and high elements,
            // then park the middle one next to the high end as the pivot.
            //
            int m = (off + len) >> 1;
            int n = len;
            int sortedRangeBeginning = off;
            int sortedRangeEnd = n - 1;
            CollationKey    v = null;

            if (sortKeys[off].compareTo(sortKeys[m]) > 0) {
                swap(sortObjects, sortKeys, off, m);
            }

            if (sortKeys[off].compareTo(sortKeys[n]) > 0) {
                swap(sortObjects, sortKeys, off, n);
            }

            if (sortKeys[m].compareTo(sortKeys[n]) > 0) {
                swap(sortObjects, sortKeys, m, n);
            }

            // After the three compares key[off] <= pivot <= key[n]; parking the median at n - 1
            // lets key[off] stop the downward scan and the pivot stop the upward scan, so neither
            // loop needs a bounds check. For off = 0, len = 9: m = 4 and the pivot sits at index
            // 8.
            swap(sortObjects, sortKeys, m, sortedRangeEnd);

            v = sortKeys[sortedRangeEnd];

            //
            // partition around the pivot
            //
            for (;;) {
                // Keys equal to the pivot stop both scans and get swapped, which spreads runs of
                // duplicates over both sides.
                while (sortKeys[++sortedRangeBeginning].compareTo(v) < 0) {
                    ;
                }

                while (sortKeys[--sortedRangeEnd].compareTo(v) > 0) {
                    ;
                }

                if (sortedRangeEnd < sortedRangeBeginning) {
                    break;
                }

                swap(sortObjects, sortKeys, sortedRangeBeginning, sortedRangeEnd);
            }

            //
            // Move the pivot into its final position:
            //
            swap(sortObjects, sortKeys, sortedRangeBeginning, n - 1);

            // The pivot at sortedRangeBeginning is now final, so only the two ranges on either
            // side are sorted further.
            quickSort(sortObjects, sortKeys, off, sortedRangeEnd);
            quickSort(sortObjects, sortKeys, sortedRangeBeginning + 1, n);
        }
    }


    /**
     * Swaps elements i and j in both arrays.
     */
    private static void swap(Object[] a,
                             CollationKey[] sortKeys,
                             int i,
                             int j) {
        // Objects and keys move together so each key stays paired with the element it was computed
        // from.
        Object T = a[i];
        a[i] = a[j];
        a[j] = T;

        {
            CollationKey    temp = sortKeys[i];
            sortKeys[i] = sortKeys[j];
            sortKeys[j] = temp;
        }
    }

    /**
     * Sorts the specified sub-array of objects into ascending order.
     */
    private static void insertionSort(Object[] sortObjects,
                                      CollationKey[] sortKeys,
                                      int off,
                                      int len)
        throws Exception {

        // Quicksort has already confined every element to a run of at most five slots, so each
        // element here shifts at most four places and this whole-array pass stays close to linear.
        for (int i = off + 1; i <= len; i++) {
            Object  operand = sortObjects[i];
            CollationKey    operandKey = sortKeys[i];

            int j = i;

            for (; (j > off) && (sortKeys[j - 1].compareTo(operandKey) > 0);
                 j--) {
                sortObjects[j] = sortObjects[j - 1];
                sortKeys[j] = sortKeys[j - 1];
            }

            sortObjects[j] = operand;
            sortKeys[j] = operandKey;
        }
    }

    private static void sort(Object[] sortObjects,
                             CollationKey[] sortKeys,
                             int numSortableObjects)
        throws Exception {
        // numSortableObjects - 1 turns the count into the inclusive upper index both helpers
        // expect.
        quickSort(sortObjects,
                  sortKeys,
                  0,
                  numSortableObjects - 1);
        insertionSort(sortObjects,
                      sortKeys,
                      0,
                      numSortableObjects - 1);
    }  // sort
}  // class Sorter
