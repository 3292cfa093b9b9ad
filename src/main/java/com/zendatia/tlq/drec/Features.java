package com.zendatia.tlq.drec;

import java.util.Map;

public class Features {

	/**
	 * Takes one to three values; the ones not given stay null.
	 */
	public static Feature from(int type, String... values) {
		// Values after the third are dropped.
		return new Feature(type,
				values.length > 0 ? values[0] : null,
				values.length > 1 ? values[1] : null,
				values.length > 2 ? values[2] : null);
	}

	public static Feature from(String... values) {
		return from(-1, values);
	}

	/**
	 * Puts back one line of a processor's indexer file, "index ###  values ### type", under its
	 * stored index. The first "###" ends the index and the last one starts the type, so values may
	 * hold "###" themselves. save puts two spaces before the values and one after; cutting there,
	 * not trimming, keeps an empty first value, as from input that starts with "(". Values are split
	 * on single spaces, so a value holding a space reloads as two values.
	 */
	public static void putIndexerLine(Map<Feature, Integer> indexer, String line) {
		int first = line.indexOf("###"), last = line.lastIndexOf("###");
		// E.g. "12 ###  a b ### 0": first + 5 skips "###" and two spaces, last - 1 drops one
		// space, leaving "a b".
		String values = line.substring(first + 5, last - 1);
		int type = Integer.parseInt(line.substring(last + 3).trim());
		// The limit -1 keeps trailing empty values instead of dropping them.
		indexer.put(from(type, values.split(" ", -1)), Integer.parseInt(line.substring(0, first).trim()));
	}
}
