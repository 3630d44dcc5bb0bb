package com.privenex.document.slide;

/**
 * Type of PPTMainFragment.mEditHelper, which nothing reads or sets; it holds no members.
 */
public final class PPTEditHelper {
}
