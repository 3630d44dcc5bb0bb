/*
 * Final class with no members; it holds no state or behavior.
 */
package com.privenex.office.permissions;

public final class PermissionGroupAlpha {


}
