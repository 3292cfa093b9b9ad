/*
 * Mutable holder for one logistic-regression prediction, which the classifier builds from a class
 * probability, the model's numeric label and the lowercased text that was classified. The label is
 * stored only as an int, so its text form is derived from it on each call.
 */
package com.zendatia.qvh.logisticregression;

import com.zendatia.qvh.interfaces.PredictObject;

public class LRPredictObject implements PredictObject {

    /**
     * @param prob the prob to set
     */
    public void setProb(double prob) {
        this.prob = prob;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(int label) {
        this.label = label;
    }

    /**
     * @param keyword the keyword to set
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private double prob;    //score
    private int label;
    private String keyword;

    public LRPredictObject(double prob,
            int label,
            String keyword) {
        this.prob = prob;
        this.label = label;
        this.keyword = keyword;
    }

    @Override
    public double getProb() {
        return prob;
    }

    @Override
    public int getLabelId() {
        return label;
    }

    @Override
    public String getLabelStr() {
        // No name lookup is done: label 7 comes back as "7".
        return Integer.toString(this.label);
    }

    @Override
    public String getKeyword() {
        return keyword;
    }
}
