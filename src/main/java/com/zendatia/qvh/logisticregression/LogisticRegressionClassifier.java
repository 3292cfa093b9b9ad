/*
 * Wraps a logistic-regression solver for text: a preprocessor chosen in the constructor maps each
 * document to a set of 0-based feature indexes, which become sorted 1-based features of value 1.0.
 * train and the cross-validation methods read a file in one of two formats into a ProblemLR and
 * use the same fixed solver parameters; train also keeps the result in modelLR and writes it to
 * disk. classify and classifyReturnAll score a lowercased document against modelLR, sort the class
 * probabilities together with their positions, and return predictions from the highest down. A
 * model must be stored by train or setModelLR before classifying.
 */
package com.zendatia.qvh.logisticregression;

import com.zendatia.qvh.beans.ArraySorter;
import com.zendatia.qvh.beans.Feature;
import com.zendatia.qvh.interfaces.Classifier;
import com.zendatia.qvh.interfaces.Model;
import com.zendatia.qvh.interfaces.PredictObject;
import com.zendatia.qvh.utils.Utils;
import com.zendatia.tlq.corpus.AccentProductProcessor;
import com.zendatia.tlq.corpus.UnaccentProductProcessor;
import com.zendatia.tlq.interfaces.PreProcessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class LogisticRegressionClassifier implements Classifier {

    /**
     * Input format for train and both cross-validation methods: lines of a label followed by
     * integer indexes; any type other than these two constants makes those methods return without
     * doing anything.
     */
    public static final int TYPE_FILE_INDEX = 1;
    /**
     * Input format of "label###text" lines whose text goes through the preprocessor.
     */
    public static final int TYPE_FILE_DOC = 2;
    /**
     * Set only by train or setModelLR; both classify methods dereference it, and loadModel does
     * not store its result here.
     */
    private ModelLR modelLR;
    /**
     * Maps text to sets of 0-based feature indexes; the doc reader calls its updating variant and
     * then pp.save().
     */
    private final PreProcessor pp;
    public final String currentDir;

    
    /**
     * useAccent picks the accented or unaccented preprocessor; the n-gram flags and currentDir are
     * passed to it as given.
     */
    public LogisticRegressionClassifier(boolean use2gram, boolean use3gram, boolean useAccent, String currentDir) throws IOException {
        this.currentDir = currentDir;
        if (useAccent) {
            pp = new AccentProductProcessor(use2gram, use3gram, this.currentDir);
        } else {
            pp = new UnaccentProductProcessor(use2gram, use3gram, this.currentDir);
        }
    }
    
    /**
     * Loads the file in the format given by type, runs nr_fold-fold cross validation with the same
     * parameters as train, and prints the time, correct count and accuracy. Accuracy is 100 *
     * correct / train.l, so 850 correct out of 1000 samples prints 85.0.
     */
    public void cross_validation(String filename, int nr_fold, int type) throws Exception {
        List<String> listSample = new ArrayList<String>();
        ProblemLR train;
        if (type == TYPE_FILE_DOC) {
            train = readProblemFromStringFile(filename, listSample);
        } else if (type == TYPE_FILE_INDEX) {
            train = readProblemFromVectorFile(filename);
        } else {
            return;
        }

        //default value for LR
        ParameterLR prameterLR = new ParameterLR(SolverTypeLR.L2R_LR, 1.0, 0.0001);

        // Receives one predicted label per sample, compared position by position with train.y
        // below.
        double[] target = new double[train.l];

        long start = System.currentTimeMillis();
        LinearLR.crossValidation(train, prameterLR, nr_fold, target);
        long stop = System.currentTimeMillis();
        System.out.println("time: " + (stop - start) + " ms");

        int total_correct = 0;
        for (int i = 0; i < train.l; i++) {
            if (target[i] == train.y[i]) {
                ++total_correct;
            }
        }
        System.out.printf("correct: %d%n", total_correct);
        System.out.printf("Cross Validation Accuracy = " + 100.0 * total_correct / train.l);
    }

    //return Cross Validation Accuracy
    public double cross_validation_2(String filename, int nr_fold, int type) throws Exception {
        // Same steps and output as cross_validation, but the accuracy percentage is also returned,
        // and an unknown type returns 0.
        List<String> listSample = new ArrayList<String>();
        ProblemLR train;
        if (type == TYPE_FILE_DOC) {
            train = readProblemFromStringFile(filename, listSample);
        } else if (type == TYPE_FILE_INDEX) {
            train = readProblemFromVectorFile(filename);
        } else {
            return 0;
        }

        //default value for LR
        ParameterLR prameterLR = new ParameterLR(SolverTypeLR.L2R_LR, 1.0, 0.0001);
            
        double[] target = new double[train.l];

        long start = System.currentTimeMillis();
        LinearLR.crossValidation(train, prameterLR, nr_fold, target);
        long stop = System.currentTimeMillis();
        System.out.println("time: " + (stop - start) + " ms");

        int total_correct = 0;
        for (int i = 0; i < train.l; i++) {
            if (target[i] == train.y[i]) {
                ++total_correct;
            }
        }
        System.out.printf("correct: %d%n", total_correct);
        System.out.printf("Cross Validation Accuracy = " + 100.0 * total_correct / train.l);
        
        return (100.0 * total_correct) / train.l;
    }

    /**
     * The input is read from currentDir + "/" + filename, while the model file is created at
     * filename + ".model" as given, so a relative filename puts the model relative to the working
     * directory rather than currentDir.
     */
    @Override
    public void train(String filename, int type) throws Exception {
        List<String> listSample = new ArrayList<String>();
        ProblemLR train;
        if (type == TYPE_FILE_DOC) {
            train = readProblemFromStringFile(filename, listSample);
        } else if (type == TYPE_FILE_INDEX) {
            train = readProblemFromVectorFile(filename);
        } else {
            return;
        }
        ParameterLR prameterLR = new ParameterLR(SolverTypeLR.L2R_LR, 1.0, 0.0001);

        modelLR = LinearLR.train(train, prameterLR);

        File fileModelLR = new File(filename + ".model");
        fileModelLR.createNewFile();
        modelLR.save(fileModelLR);
    }

    /**
     * Always throws UnsupportedOperationException; label text is only available through
     * getLabelStr, which returns the number as a string.
     */
    @Override
    public String[] getCategoryName(int[] categoryIdArr) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns the loaded model without storing it; classification reads only modelLR, so hand the
     * model to setModelLR first.
     */
    @Override
    public Model loadModel(File fileModel) throws Exception {
        return LinearLR.loadModel(fileModel);
    }

    @Override
    public Model loadModel(Reader inputReader) throws Exception {
        return LinearLR.loadModel(inputReader);
    }    

    @Override
    public PredictObject[] classify(String doc) throws Exception {
        // Matches the lowercasing of training lines in the doc reader; this lowercased text is
        // also the keyword of every returned prediction.
        doc = doc.toLowerCase();
        
        // One slot per class, filled by predictProbability; modelLR.getLabels() maps a slot
        // position to its label value.
        double[] probs = new double[modelLR.nr_class];
        
        // Uses indexesFrom rather than the indexesFromWithUpdate variant that the training reader
        // calls.
        Feature[] feats = featuresFrom(pp.indexesFrom(pp.toUTF8(doc)));
        LinearLR.predictProbability(modelLR, feats, probs);

        // Starts as the identity so that, after the sort moves entries, index[i] still names the
        // class of probs[i].
        int[] index = new int[probs.length];
        for (int i = 0; i < probs.length; i++) {
            index[i] = i;
        }
        
        // The loops below treat the last position as the highest probability and reuse the same
        // permutation in index.
        ArraySorter.quicksort(probs, index);
        // Get number of labels return
        int quantity = getNumLabelReturn(index, probs);
        // Get the array PredictObject return
        PredictObject[] pos = new PredictObject[quantity];
        // Walks down from the highest probability, taking quantity entries with the best in
        // pos[0]: with 4 classes and quantity 2, i takes 3 and 2, filling pos[0] and pos[1]. A
        // quantity of 0 gives an empty array.
        for (int i = probs.length - 1; i > (probs.length - quantity - 1); i--) {                
            LRPredictObject ppo = new LRPredictObject(probs[i], modelLR.getLabels()[index[i]], doc);
            pos[probs.length - 1 - i] = ppo;
        }
        return pos;
    }
    
    /**
     * Same scoring as classify but keeps every class, highest probability first, so the result
     * length is modelLR.nr_class.
     */
    @Override
    public PredictObject[] classifyReturnAll(String doc) throws Exception {
        doc = doc.toLowerCase();
        
        double[] probs = new double[modelLR.nr_class];
        
        Feature[] feats = featuresFrom(pp.indexesFrom(pp.toUTF8(doc)));
        LinearLR.predictProbability(modelLR, feats, probs);

        int[] index = new int[probs.length];
        for (int i = 0; i < probs.length; i++) {
            index[i] = i;
        }
        
        ArraySorter.quicksort(probs, index);

        // Get the array PredictObject return
        PredictObject[] pos = new PredictObject[probs.length];
        for (int i = probs.length - 1; i >= 0; i--) {                
            LRPredictObject ppo = new LRPredictObject(probs[i], modelLR.getLabels()[index[i]], doc);
            pos[probs.length - 1 - i] = ppo;
        }
        return pos;
    }    

    public void setModelLR(ModelLR modelLR) {
        this.modelLR = modelLR;
    }

    /**
     * True while neither train nor setModelLR has stored a model.
     */
    public boolean IsModelNull() {
        return modelLR == null;
    }

    /**
     * Counts classes whose probability beats the uniform share 1/n and caps that count at 5, with
     * at least one when the top probability strictly exceeds the runner-up. Example: sorted {0.1,
     * 0.15, 0.35, 0.4} gives average 0.25, two above it, and 0.4 > 0.35, so 2 is returned. Four
     * values of 0.25 give none above and a tie, so 0. A single-class model reads probs[-1] and
     * throws ArrayIndexOutOfBoundsException.
     */
    private int getNumLabelReturn(int[] index, double[] probs) {
        int quantity = 0;
        double average = 1.0 / index.length;
        for (int i = probs.length - 1; i >= 0; i--) {
            double prob = probs[i];
            if (prob > average) {
                quantity++;
            }
        }
        
        // at least one label when the highest probability is strictly above the second one
        if (probs[(probs.length - 1)] > probs[(probs.length - 2)]) {

            return Math.max(Math.min(quantity, 5), 1);
            
        } else {
            
            return Math.min(quantity, 5);
            
        }
    }

    /**
     * Each line is "label idx idx ..." with 0-based indexes, which featuresFrom shifts by 1;
     * duplicates are merged by the set.
     */
    private ProblemLR readProblemFromVectorFile(String filename) throws UnsupportedEncodingException, FileNotFoundException, IOException {
        List<Feature[]> sampleFeats = new ArrayList<Feature[]>();
        List<Double> labels = new ArrayList<Double>();
        // Ends as one past the largest 0-based index, which is the largest 1-based feature index:
        // indexes 0 and 7 give 8.
        int maxIndex = 0;
        
        try (BufferedReader bfr = new BufferedReader(new InputStreamReader(
                new FileInputStream(currentDir + "/" + filename), "utf-8"))) {
            String line = null;
            while ((line = bfr.readLine()) != null) {
                StringTokenizer st = new StringTokenizer(line, " \t\f\n");

                // m ~ number of tokens (label + feature indexes)
                int m = st.countTokens();
                // Needs a label plus at least one index; skipping shorter lines before adding
                // anything keeps labels and sampleFeats the same length.
                if (m < 2) {
                    continue;
                }
                // labels
                double label = Utils.atof(st.nextToken());
                labels.add(label);
                
                // feat
                Set<Integer> set = new HashSet<>();
                // Reads exactly m - 1 more tokens, because m was counted before the label token
                // was taken.
                for (int i = 1; i < m; i++) {
                    int index = Utils.atoi(st.nextToken());
                    set.add(index);
                    
                    if ((index + 1) > maxIndex) {
                        maxIndex = index + 1;
                    }
                }
                Feature[] features = featuresFrom(set);
                sampleFeats.add(features);
            }
        }

        return Utils.constructProblemLR(labels, sampleFeats, maxIndex, 1.0);
    }

    /**
     * Each line is lowercased and split on "###", with field 0 as the label and field 1 as the
     * text; fields after a second "###" are ignored. Kept lines go into listSample in sample
     * order. If reading throws, the exception leaves before pp.save() runs.
     */
    private ProblemLR readProblemFromStringFile(String filename, List<String> listSample) throws UnsupportedEncodingException, FileNotFoundException, IOException {
        List<Feature[]> sampleFeats = new ArrayList<Feature[]>();
        List<Double> labels = new ArrayList<Double>();
        int maxIndex = 0;
        
        int count = 0;
        try (BufferedReader bfr = new BufferedReader(new InputStreamReader(
                new FileInputStream(currentDir + "/" + filename), "utf-8"))) {
            String line = null;
            while ((line = bfr.readLine()) != null) {
                line = line.toLowerCase();
                
                count ++;
                if (count == 17247) {
                    System.out.println("debug");
                }
                
                // "3###red shoes" gives ["3", "red shoes"]; "3###" gives just ["3"] because split
                // drops trailing empty strings, so that line is skipped.
                String[] datas = line.split("###");
                if (datas.length < 2) {
                    continue;
                }
                
                // labels
                double label = Utils.atof(datas[0]);
                
                String doc = datas[1];
                Set<Integer> set = pp.indexesFromWithUpdate(pp.toUTF8(doc));
                // Text that yields no indexes is dropped before its label is added, so no sample
                // has an empty feature array.
                if (set.size() <= 0) {
                    continue;
                }

                // Added after the empty-feature check, so labels stay paired with sampleFeats.
                labels.add(label);
                listSample.add(line);

                // Same maxIndex rule as the vector reader, applied to the preprocessor's indexes.
                for (Integer index : set) {
                    if ((index + 1) > maxIndex) {
                        maxIndex = index + 1;
                    }
                }

                Feature[] features = featuresFrom(set);
                sampleFeats.add(features);
            }
        }

        // Runs once, after the whole file has been read and the reader closed.
        pp.save();
        
        return Utils.constructProblemLR(labels, sampleFeats, maxIndex, 1.0);
    }

    /**
     * Same parsing as the overload above, without collecting the kept lines.
     */
    private ProblemLR readProblemFromStringFile(String filename) throws UnsupportedEncodingException, FileNotFoundException, IOException {
        List<Feature[]> sampleFeats = new ArrayList<Feature[]>();
        List<Double> labels = new ArrayList<Double>();
        int maxIndex = 0;
        
        try (BufferedReader bfr = new BufferedReader(new InputStreamReader(
                new FileInputStream(currentDir + "/" + filename), "utf-8"))) {
            String line = null;
            while ((line = bfr.readLine()) != null) {
                line = line.toLowerCase();
                
                String[] datas = line.split("###");
                if (datas.length < 2) {
                    continue;
                }
                
                // labels
                double label = Utils.atof(datas[0]);

                Set<Integer> set = pp.indexesFromWithUpdate(pp.toUTF8(datas[1]));
                if (set.size() <= 0) {
                    continue;
                }
                labels.add(label);

                for (Integer index : set) {
                    if ((index + 1) > maxIndex) {
                        maxIndex = index + 1;
                    }
                }

                Feature[] features = featuresFrom(set);
                sampleFeats.add(features);
            }
        }

        pp.save();
        return Utils.constructProblemLR(labels, sampleFeats, maxIndex, 1.0);
    }

    /**
     * Passes input straight to indexesFrom, without the toUTF8 step that classify applies first.
     */
    private Feature[] featuresFrom(String input) {
        return featuresFrom(pp.indexesFrom(input));
    }

    /**
     * Shifts each 0-based index up by one and sorts the results, since a HashSet gives no order;
     * each feature gets value 1.0. Example: {4, 0, 2} becomes (1, 1.0), (3, 1.0), (5, 1.0). An
     * empty set gives an empty array.
     */
    private Feature[] featuresFrom(Set<Integer> indexes) {
        int[] a = new int[indexes.size()];
        
        int i = 0;
        for (Integer index : indexes) {
            a[i] = index + 1;
            i++;
        }
        Arrays.sort(a);

        Feature[] feats = new Feature[a.length];
        for (i = 0; i < feats.length; i++) {
            feats[i] = new Feature(a[i], 1.0);
        }

        return feats;
    }

}
