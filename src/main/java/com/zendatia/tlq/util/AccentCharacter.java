/*
 * Immutable pair of a replacement character and an integer accent code, built by Tokens for each
 * entry of its character table.
 */
package com.zendatia.tlq.util;

public class AccentCharacter {

	private final char value;
	private final int accent;

	public AccentCharacter(char value, int accent) {
		this.value = value;
		this.accent = accent;
	}

	public char value() {
		return this.value;
	}

	public int accent() {
		return this.accent;
	}

}
