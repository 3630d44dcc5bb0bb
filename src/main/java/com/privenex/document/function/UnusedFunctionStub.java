/*
 * Declares an empty final class with no members and no behavior.
 */
package com.privenex.document.function;

public final class UnusedFunctionStub {
}
