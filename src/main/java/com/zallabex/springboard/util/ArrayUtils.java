package com.zallabex.springboard.util;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Utility methods for array/list operations.
 **/
public final class ArrayUtils {
	/**
	 * Concatenate two lists by creating a new (immutable) list.
	 **/
	public static final <T> List<T> concat(final List<T> x1, final List<T> x2) {
		// When either list is empty the other is returned as is, so the result is not always a new
		// or unmodifiable list.
		if (x1.isEmpty()) {
			return x2;
		}
		if (x2.isEmpty()) {
			return x1;
		}
		return Stream.concat(x1.stream(), x2.stream()).collect(Collectors.toUnmodifiableList());
	}

	/**
	 * Create a new list with an added element.
	 **/
	public static final <T> List<T> append(final List<T> lst, final T item) {
		return Stream.concat(lst.stream(), Stream.<T>of(item)).collect(Collectors.toUnmodifiableList());
	}
}
