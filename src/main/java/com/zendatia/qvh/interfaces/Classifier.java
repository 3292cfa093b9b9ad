/*
 * Contract for a text classifier: train from a file, load a model from a file or reader, then
 * classify a document into scored predictions, either a chosen subset or every label.
 */
package com.zendatia.qvh.interfaces;

import java.io.File;
import java.io.Reader;

public interface Classifier {

    PredictObject[] classify(String document) throws Exception;

    PredictObject[] classifyReturnAll(String document) throws Exception;

    void train(String filename, int type) throws Exception;
    
    String[] getCategoryName(int[] categoryIdArr) throws Exception;

    Model loadModel(File fileModel) throws Exception;
    
    Model loadModel(Reader inputReader) throws Exception;    
}
