package com.zendatia.qvh.utils;

import com.zendatia.qvh.beans.Feature;
import com.zendatia.qvh.logisticregression.ProblemLR;

import java.util.List;

public class Utils {

    public static double atof(String s) {
        return Double.parseDouble(s);
    }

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
        prob.n = bias >= 0 ? maxIndex + 1 : maxIndex;
        prob.y = new double[prob.l];
        prob.x = new Feature[prob.l][];
        for (int i = 0; i < prob.l; i++) {
            prob.y[i] = labels.get(i);
            Feature[] sample = samples.get(i);
            if (bias >= 0) {
                prob.x[i] = new Feature[sample.length + 1];
                System.arraycopy(sample, 0, prob.x[i], 0, sample.length);
                prob.x[i][sample.length] = new Feature(maxIndex + 1, bias);
            } else {
                prob.x[i] = sample;
            }
        }
        return prob;
    }
}
