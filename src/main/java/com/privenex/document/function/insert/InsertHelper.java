/*
 * Final class with no members, so it offers nothing to call.
 */
package com.privenex.document.function.insert;

public final class InsertHelper {
}
