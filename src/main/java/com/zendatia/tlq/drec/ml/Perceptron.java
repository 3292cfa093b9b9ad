package com.zendatia.tlq.drec.ml;

import com.zendatia.tlq.drec.Feature;

import java.util.Collection;

/**
 * A weight vector of fixed size; each feature, hashed with an action, picks one weight.
 */
public class Perceptron {

	private final double[] weights;

	public Perceptron(int size) {
		this.weights = new double[size];
	}

	public double score(Collection<Feature> feats, int action) {
		double score = 0;
		for (Feature f : feats) {
			// floorMod keeps the slot in range when the sum is negative; colliding features share
			// a weight.
			score += weights[Math.floorMod(31 * f.hashCode() + action, weights.length)];
		}
		return score;
	}
}
