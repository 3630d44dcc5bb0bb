/*
 * Groups three public boolean compile-time constants, each set to false.
 */
package com.lantatro.util;

public final class Condition
{
  public static final boolean VIEWER = false;
  public static final boolean CMVP = false;
  public static final boolean ARMY_5163 = false;
}
