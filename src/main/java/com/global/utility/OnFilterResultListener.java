/*
 * Single-method callback that receives a filter's result as a string.
 */
package com.global.utility;

public interface OnFilterResultListener {
    void onFilterComplete(String result);
}
