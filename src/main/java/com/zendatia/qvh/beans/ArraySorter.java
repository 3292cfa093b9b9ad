/*
 * Sorts a double array ascending with quicksort and makes the same swaps in a parallel int array,
 * so after sorting index[i] still tells where values[i] came from.
 */
package com.zendatia.qvh.beans;

public class ArraySorter {

    /**
     * Sorts values ascending in place and makes every swap in index too, so index[i] keeps the
     * original position of values[i].
     */
    public static void quicksort(double[] values, int[] index) {
        quicksort(values, index, 0, values.length - 1);
    }

    private static void quicksort(double[] values, int[] index, int left, int right) {
        if (left >= right) return;
        // Partitions around the middle element. The unsigned shift gives the right midpoint even
        // if left + right overflows int.
        double pivot = values[(left + right) >>> 1];
        int i = left;
        int j = right;
        while (i <= j) {
            while (values[i] < pivot) i++;
            while (values[j] > pivot) j--;
            if (i <= j) {
                swap(values, index, i, j);
                i++;
                j--;
            }
        }
        // When the loop ends, j < i, left..j holds values <= pivot and i..right holds values >=
        // pivot. Values equal to the pivot may end up in either half.
        quicksort(values, index, left, j);
        quicksort(values, index, i, right);
    }

    private static void swap(double[] values, int[] index, int i, int j) {
        double v = values[i];
        values[i] = values[j];
        values[j] = v;
        int k = index[i];
        index[i] = index[j];
        index[j] = k;
    }
}
