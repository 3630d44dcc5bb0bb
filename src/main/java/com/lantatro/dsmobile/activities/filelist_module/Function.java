/*
 * Generic single-method mapping from an E value to a T result.
 */
package com.lantatro.dsmobile.activities.filelist_module;

public interface Function<E, T> {
	T apply(E e);
}
