/*
 * Copies a List<Float> into a new float array in the same order; a null element throws
 * NullPointerException on unboxing.
 */
package com.cylelor.quote.kline.util;

import java.util.List;

public class FloatListUtils {


    public static float[] toFloatArray(List<Float> list) {

        float[] array = new float[list.size()];
        for (int i = 0, size = array.length; i < size; i++) {
            array[i] = list.get(i);

        }
        return array;
    }
}
