/*
 * Declares an empty final class that has no members and cannot be extended.
 */
package com.lantatro.dsmobile.activities;

public final class PlaceholderH
{

}
