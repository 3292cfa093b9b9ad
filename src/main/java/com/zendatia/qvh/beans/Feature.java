package com.zendatia.qvh.beans;

import de.bwaldvogel.liblinear.FeatureNode;

/**
 * One sparse feature (1-based index, value); it is liblinear's feature type, so arrays of it go to
 * the solver unchanged.
 */
public class Feature extends FeatureNode {

    public Feature(int index, double value) {
        // liblinear counts feature indexes from 1; 0 is not a valid index.
        super(index, value);
    }
}
