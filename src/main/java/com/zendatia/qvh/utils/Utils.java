package com.zendatia.qvh.utils;

import com.zendatia.qvh.beans.Feature;
import com.zendatia.qvh.logisticregression.ProblemLR;

import java.util.List;

public class Utils {

    /**
     * Throws NumberFormatException on text that is not a number.
     */
    public static double atof(String s) {
        return Double.parseDouble(s);
    }

    /**
     * Throws NumberFormatException on a decimal such as "3.0", not only on text.
     */
    public static int atoi(String s) {
        return Integer.parseInt(s);
    }

    /**
     * With bias >= 0 every sample gets one more feature (index maxIndex + 1, value bias), and n
     * counts it.
     */
    public static ProblemLR constructProblemLR(List<Double> labels, List<Feature[]> samples, int maxIndex, double bias) {
        ProblemLR prob = new ProblemLR();
        prob.bias = bias;
        prob.l = samples.size();
        // E.g. maxIndex 500 with bias 1: features 1..500, bias at 501, n = 501.
        prob.n = bias >= 0 ? maxIndex + 1 : maxIndex;
        prob.y = new double[prob.l];
        prob.x = new Feature[prob.l][];
        for (int i = 0; i < prob.l; i++) {
            // labels and samples must match in length and order; fewer labels throws.
            prob.y[i] = labels.get(i);
            Feature[] sample = samples.get(i);
            prob.x[i] = bias >= 0 ? withBias(sample, maxIndex + 1, bias) : sample;
        }
        return prob;
    }

    /**
     * The features followed by the bias feature at the given index.
     */
    public static Feature[] withBias(Feature[] x, int index, double bias) {
        // Returns a new array and leaves x unchanged; x's indexes must all be below index.
        Feature[] feats = new Feature[x.length + 1];
        System.arraycopy(x, 0, feats, 0, x.length);
        feats[x.length] = new Feature(index, bias);
        return feats;
    }
}
