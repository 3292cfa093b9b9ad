package com.zendatia.qvh.logisticregression;

import com.zendatia.qvh.beans.Feature;

/**
 * Training set in sparse form: x[i] holds the features of sample i and y[i] its label.
 */
public class ProblemLR {

    public int l;       //number of sample 
    /**
     * Highest 1-based feature index, which sets the weight vector length.
     */
    public int n;       //number of max index feat
    public double[] y;
    public Feature[][] x;
    /**
     * Bias term value; the readers here pass 1.0.
     */
    public double bias;
}
