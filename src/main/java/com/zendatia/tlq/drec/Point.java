package com.zendatia.tlq.drec;

/**
 * One word of a sentence: t as written, w with its diacritics stripped, and its accent code.
 */
public class Point {

	private final String t;
	private final String w;
	private final int accent;

	/**
	 * E.g. Tokens.pointFrom("Đường") gives t "Đường", w "Duong", accent 14.
	 */
	public Point(String t, String w, int accent) {
		this.t = t;
		this.w = w;
		this.accent = accent;
	}

	public String t() {
		return t;
	}

	public String w() {
		return w;
	}

	public int accent() {
		return accent;
	}
}
