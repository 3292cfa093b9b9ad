/*
 * Declares a preprocessor that is trained on lines of text, turns a string into a set of integer
 * indexes, and saves its state.
 */
package com.zendatia.tlq.interfaces;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public interface PreProcessor<T> {

	public void train(List<String> dataInfo);

	public Set<Integer> indexesFromWithUpdate(String t);

	public Set<Integer> indexesFrom(String t);

	public String toUTF8(String t);

	public void save() throws IOException;

	public int vectorSize();
}
