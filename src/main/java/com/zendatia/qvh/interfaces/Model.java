/*
 * Marker type with no methods, returned by both Classifier.loadModel overloads.
 */
package com.zendatia.qvh.interfaces;

public interface Model {
}
