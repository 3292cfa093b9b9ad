/*
 * Holds shared numeric constants: an upper threshold, a lower threshold and an iteration cap for
 * logistic regression.
 */
package com.zendatia.qvh.utils;

public class Constant {
    public static final double THRESHOLD_TOP=1.3;
    public static final double THRESHOLD_BOTTOM=1.1;
    public static final int MAX_ITER_LOGISTIC_REGRESSION=1000;
}
