package com.zendatia.qvh.logisticregression;

import com.zendatia.qvh.beans.Feature;
import com.zendatia.qvh.utils.Utils;

import de.bwaldvogel.liblinear.Linear;
import de.bwaldvogel.liblinear.Problem;

import java.io.File;
import java.io.IOException;
import java.io.Reader;

/**
 * Hands training, cross validation, prediction and model loading on to liblinear.
 */
public class LinearLR {

    /**
     * The arrays of prob are shared, not copied, so the solver sees them as they are at call time.
     */
    private static Problem problemOf(ProblemLR prob) {
        Problem p = new Problem();
        p.l = prob.l;
        p.n = prob.n;
        p.y = prob.y;
        p.x = prob.x;
        p.bias = prob.bias;
        return p;
    }

    public static ModelLR train(ProblemLR prob, ParameterLR param) {
        return new ModelLR(Linear.train(problemOf(prob), param.parameter));
    }

    /**
     * target receives one predicted label per sample, in sample order.
     */
    public static void crossValidation(ProblemLR prob, ParameterLR param, int nrFold, double[] target) {
        Linear.crossValidation(problemOf(prob), param.parameter, nrFold, target);
    }

    /**
     * Training gave every sample the bias feature, so it is appended here the same way when the
     * model has a bias.
     */
    public static double predictProbability(ModelLR model, Feature[] x, double[] probs) {
        de.bwaldvogel.liblinear.Model m = model.model;
        // nrFeature + 1 is the maxIndex + 1 that constructProblemLR gave the bias, so the bias
        // lands on the same weight.
        Feature[] feats = m.getBias() >= 0 ? Utils.withBias(x, m.getNrFeature() + 1, m.getBias()) : x;
        // probs is filled in getLabels() order; the return value is the predicted label.
        return Linear.predictProbability(m, feats, probs);
    }

    public static ModelLR loadModel(File file) throws IOException {
        return new ModelLR(Linear.loadModel(file));
    }

    public static ModelLR loadModel(Reader reader) throws IOException {
        return new ModelLR(Linear.loadModel(reader));
    }
}
