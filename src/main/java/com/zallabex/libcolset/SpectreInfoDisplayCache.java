package com.zallabex.libcolset;

import com.zallabex.libclient.client_genesis;
import com.zallabex.om.errobj_exception;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Caches colset info values per key and row.
 */
public class SpectreInfoDisplayCache {

	private boolean enabled = true;
	private Map<Pair<Integer, Integer>, String[]> cache = new HashMap<Pair<Integer,Integer>, String[]>();

	/**
	 * Entries are keyed only by key and info_index, so one cache serves one colset. Every row
	 * reads the same fetched array.
	 */
	public String info_value_for_key_and_row(colset_base cset, int key, int info_index, int row) throws errobj_exception {
		if (!enabled || cset == null || cset.env == null) {
			return null;
		}
	
		Pair<Integer, Integer> cache_key = Pair.of(key, info_index);
		// A null result is cached as well, so it is not fetched again.
		if (!cache.containsKey(cache_key)) { 
			String[] values;
			try {
				values = client_genesis.get_colset_info_values(cset.env, cset.windowId, key, info_index);
			} catch (errobj_exception ex) {
				// Stop querying once this error has been reported.
				if (ex.involves_error(100053)) {
					// After this, every call returns null, even for cached rows.
					enabled = false;
				}
				throw ex;
			}
			cache.put(cache_key, values);
		}
		
		String[] values = cache.get(cache_key);			
		if (values != null && row >= 0 && row < values.length) {
			return values[row];
		}
		
		return null;
	}

	
}
