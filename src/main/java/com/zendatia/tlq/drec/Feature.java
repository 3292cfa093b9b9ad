package com.zendatia.tlq.drec;

import java.util.Objects;

/**
 * A feature of up to three string values with an optional type (-1 when it has none); equal
 * features are equal keys in an indexer.
 */
public final class Feature {

	private final int type1;
	private final String v1;
	private final String v2;
	private final String v3;

	Feature(int type1, String v1, String v2, String v3) {
		this.type1 = type1;
		this.v1 = v1;
		this.v2 = v2;
		this.v3 = v3;
	}

	public int type1() {
		return type1;
	}

	public String v1() {
		return v1;
	}

	public String v2() {
		return v2;
	}

	public String v3() {
		return v3;
	}

	@Override
	public int hashCode() {
		// Perceptron picks weights by this hash, so changing it moves every learned weight.
		return Objects.hash(type1, v1, v2, v3);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Feature)) {
			return false;
		}
		Feature other = (Feature) obj;
		// Nulls compare equal only to nulls, so a missing value and the string "null" are
		// different keys.
		return type1 == other.type1 && Objects.equals(v1, other.v1) && Objects.equals(v2, other.v2)
				&& Objects.equals(v3, other.v3);
	}
}
