/*
 * Final class with no members; it declares no constants and cannot be subclassed.
 */
package com.privenex.document.text.control;

public final class ControlConstants {
}
