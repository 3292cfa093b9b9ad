package com.zendatia.tlq.drec.ml;

import java.text.Normalizer;

/**
 * Last step of every toUTF8: text typed with combining marks becomes the precomposed letters that
 * the patterns and the accent map use.
 */
public class AutoCorrector {

	private static final AutoCorrector instance = new AutoCorrector();

	public static AutoCorrector instance() {
		return instance;
	}

	public String correct(String input) {
		// Composed text comes back unchanged; only combining marks are joined.
		return Normalizer.normalize(input, Normalizer.Form.NFC);
	}
}
