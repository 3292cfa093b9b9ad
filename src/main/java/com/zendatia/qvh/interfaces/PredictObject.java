/*
 * Read-only view of one prediction: a score, the label as a number and as text, and a keyword.
 */
package com.zendatia.qvh.interfaces;

public interface PredictObject {
    double getProb();
    int getLabelId();
    String getLabelStr();
    String getKeyword();
}
