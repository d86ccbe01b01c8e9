package com.github.talsatro.pappus;

import com.google.common.hash.HashFunction;
import com.google.common.hash.Hasher;
import com.google.common.hash.Hashing;

import java.util.Collection;
import java.util.Map;

public class RecursiveMapHasher {

	HashFunction md5 = Hashing.md5();

	/**
	 * Only values feed the digest, never keys, in entry iteration order; a null value throws on
	 * getClass.
	 */
	public long hash(Map<Object, Object> map) {
		Hasher hasher = md5.newHasher();
		for (Map.Entry<Object, Object> e : map.entrySet()) {
			if("_hash".equals(e.getKey())) {
				continue;
			}
			Object val = e.getValue();
			if(Map.class.isAssignableFrom(val.getClass())) {
				// A nested map contributes its 64-bit hash and gets its own _hash entry.
				hasher.putLong(hash((Map<Object, Object>) val));
			} else if(Collection.class.isAssignableFrom(val.getClass())) {
				putHash((Collection<Object>) val, hasher); // TODO do not take into account changes in position - i.e. list order does not matter
			} else if(Integer.class.isAssignableFrom(val.getClass())) {
				hasher.putInt((Integer)val);
			} else if(Long.class.isAssignableFrom(val.getClass())) {
				hasher.putLong((Long)val);
			} else if(Double.class.isAssignableFrom(val.getClass())) {
				hasher.putDouble((Double)val);
			} else if(Float.class.isAssignableFrom(val.getClass())) {
				hasher.putFloat((Float) val);
			} else {
				hasher.putUnencodedChars(e.getValue().toString()); // TODO primitive + all other types
			}
		}

		// Keeps the first 8 of MD5's 16 digest bytes.
		long hash = hasher.hash().asLong();
		// Writes into the caller's map, so it must be mutable; hashing it again skips this entry.
		map.put("_hash", hash);
		return hash;
	}

	/**
	 * Elements go into the caller's hasher in iteration order, with nested collections flattened
	 * in place.
	 */
	private void putHash(Collection<Object> list, Hasher hasher) {
		for(Object e : list) {
			if(Map.class.isAssignableFrom(e.getClass())) {
				hasher.putLong(hash((Map<Object, Object>) e));
			} else if(Collection.class.isAssignableFrom(e.getClass())) {
				putHash((Collection<Object>) e, hasher); // TODO do not take into account changes in position - i.e. list order does not matter
			} else if(Integer.class.isAssignableFrom(e.getClass())) {
				hasher.putInt((Integer)e);
			} else if(Long.class.isAssignableFrom(e.getClass())) {
				hasher.putLong((Long)e);
			} else if(Double.class.isAssignableFrom(e.getClass())) {
				hasher.putDouble((Double)e);
			} else if(Float.class.isAssignableFrom(e.getClass())) {
				hasher.putFloat((Float) e);
			} else {
				hasher.putUnencodedChars(e.toString()); // TODO primitive + all other types
			}
		}
	}
}
