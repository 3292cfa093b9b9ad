package com.zendatia.tlq.drec;

/**
 * Feature templates of a State; DataInfo.featTypeNum counts them.
 */
public enum FeatureTemplate1 {
	/**
	 * ordinal() is the stored feature type, so reordering changes saved features.
	 */
	NEXT_WORD,
	SECOND_NEXT_WORD,
	LAST_WRITTEN_WORD,
	LAST_WRITTEN_WORD_NEXT_WORD
}
