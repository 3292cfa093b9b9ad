package com.zendatia.tlq.drec;

public class Features {

	/**
	 * Takes one to three values; the ones not given stay null.
	 */
	public static Feature from(int type, String... values) {
		return new Feature(type,
				values.length > 0 ? values[0] : null,
				values.length > 1 ? values[1] : null,
				values.length > 2 ? values[2] : null);
	}

	public static Feature from(String... values) {
		return from(-1, values);
	}
}
