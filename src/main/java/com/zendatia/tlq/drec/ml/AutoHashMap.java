package com.zendatia.tlq.drec.ml;

import java.util.HashMap;

/**
 * Gives each new key the next free index, the map's size at the time.
 */
public class AutoHashMap<K> extends HashMap<K, Integer> {

	public int getOrElseUpdate(K key) {
		Integer index = get(key);
		if (index == null) {
			// Indexes stay 0..size-1 only while no key is removed.
			index = size();
			put(key, index);
		}
		return index;
	}
}
