/*
 * Exercises RecursiveMapHasher.hash on maps built by a small helper, checking that it returns a
 * long, stores that value under "_hash" in the root and in every nested map, and gives the same
 * result when run again. Further tests check that only values shape the digest, that boxed types
 * differ, and that a null value throws.
 */
package com.github.talsatro.pappus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class RecursiveMapHasherTest {

	/**
	 * Pairs alternating arguments into an insertion-ordered map, so map("a", 1, "b", 2) yields
	 * {a=1, b=2}; an odd count throws ArrayIndexOutOfBoundsException, and a repeated key keeps its
	 * last value.
	 */
	private static Map<Object, Object> map(Object... keysAndValues) {
		Map<Object, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	@Test
	public void hashesNestedMapAndWritesHashIntoEachMap() {
		Map<Object, Object> inner = map("b", "x");
		Map<Object, Object> inList = map("c", 2.5);
		// inList sits inside a list, so its "_hash" shows that recursion descends through lists
		// too.
		Map<Object, Object> root = map("a", inner, "list", Arrays.asList(1, Arrays.asList(2L, "y"), inList));

		long hash = new RecursiveMapHasher().hash(root);

		assertEquals(hash, root.get("_hash"));
		assertTrue(inner.get("_hash") instanceof Long);
		assertTrue(inList.get("_hash") instanceof Long);
		// The stored _hash values, here and in the nested maps, don't feed a second hash.
		assertEquals(hash, new RecursiveMapHasher().hash(root));
	}

	@Test
	public void digestRules() {
		RecursiveMapHasher hasher = new RecursiveMapHasher();
		// Keys never feed the digest.
		assertEquals(hasher.hash(map("a", 1, "b", "x")), hasher.hash(map("c", 1, "d", "x")));
		// Each type has its own branch.
		long ofInteger = hasher.hash(map("a", 7));
		// Same number 7 as Long rather than Integer, so equal numeric values alone must not match.
		long ofLong = hasher.hash(map("a", 7L));
		long ofString = hasher.hash(map("a", "7"));
		assertNotEquals(ofInteger, ofLong);
		assertNotEquals(ofInteger, ofString);
		assertNotEquals(ofLong, ofString);
	}

	@Test(expected = NullPointerException.class)
	public void nullValueThrows() {
		new RecursiveMapHasher().hash(map("a", null));
	}
}
