/*
 * Immutable pair of a word and an integer accent code, stored in candidate sets by Tokens.
 */
package com.zendatia.tlq.util;

public class AccentWord {

	private final String value;
	private final int accent;

	public AccentWord(String value, int accent) {
		this.value = value;
		this.accent = accent;
	}

	public String value() {
		return this.value;
	}

	public int accent() {
		return this.accent;
	}

	/**
	 * Hashing and equals both use only accent and ignore value, so a HashSet keeps at most one
	 * word per accent code. For example, adding words "ab" and "cd" that both have accent 2 leaves
	 * only "ab".
	 */
	@Override
	public int hashCode() {
		int hash = 5;
		hash = 37 * hash + accent;
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final AccentWord other = (AccentWord) obj;
		return this.accent == other.accent;
	}

}
