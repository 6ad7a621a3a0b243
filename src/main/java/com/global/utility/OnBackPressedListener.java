/*
 * Single-method callback invoked on a back press, returning a boolean.
 */
package com.global.utility;

public interface OnBackPressedListener {
    boolean onBackPressed();
}
