/*
 * Returns a pseudo-random int by scaling Math.random across the span from min to max.
 */
package com.melraro.framework.math;

public class Random {
    public static int getNextInt(int min, int max){
        // With min 1 and max 6 the sum lies in [1, 6), so truncation yields 1 through 5.
        return (int)(min + (Math.random() * ((max - min))));
    }


}
