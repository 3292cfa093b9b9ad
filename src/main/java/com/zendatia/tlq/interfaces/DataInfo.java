/*
 * Shared settings that other classes read directly: the working directory that file names are
 * resolved against, the names of the data files, fixed sizes, and one Perceptron that is created
 * once and shared.
 */
package com.zendatia.tlq.interfaces;

import com.zendatia.tlq.drec.FeatureTemplate1;
import com.zendatia.tlq.drec.ml.Perceptron;

public class DataInfo {
	/**
	 * Read once from the user.dir property when the class loads, so file paths follow the
	 * process's starting directory; Tokens joins it to file names with a "/".
	 */
	public static String currentDir = System.getProperty("user.dir");
	public static String productNames = "productNames.dat";
	public static final String indexerFile = "indexer.dat";
	public static final String vSpecialDiacriticsFile = "vSpecialDiacritics.dat";
	public static final String VNEncodeMap_Level1_File = "VNEncodeMap_level1.dat";
	public static final String VNEncodeMap_Level2_File = "VNEncodeMap_level2.dat";
	public static final String vowelsAutocorrect_Level1_File = "vowelsAutocorrect_Level1.dat";
	public static final String vowelsAutocorrect_Level2_File = "vowelsAutocorrect_Level2.dat";
	public static final String vowelsAutocorrect_Level3_File = "vowelsAutocorrect_Level3.dat";

	public static final String vietRestorerIndexerDiacritic = "VietRestorer.indexer.diacritic.dat";
	public static final String vietRestorerWeightDiacritic = "VietRestorer.weight.diacritic.dat";
	public static final String vietRestorerTokensDiacritic = "VietRestorer.tokens.diacritic.dat";

	public static final int diacriticsNum = 18;
	/**
	 * Equals the number of FeatureTemplate1 constants, so adding or removing a constant changes
	 * this count.
	 */
	public static final int featTypeNum = FeatureTemplate1.values().length;
	public static final int weightMaxSize = 6000000;
	/**
	 * Built when DataInfo is first used, with weightMaxSize as its argument, and shared by every
	 * caller that refers to DataInfo.learner.
	 */
	public static final Perceptron learner = new Perceptron(weightMaxSize);

}
