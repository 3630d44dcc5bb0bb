/*
 * Declares an empty final class with no fields or methods.
 */
package com.lantatro.dsmobile.activities.slidemenu_module;

public final class SlidingMenuHolder {
}
