/*
 * Three choices for filtering entity lists by favorite state.
 */
package com.telbeFen.Helper;

public enum EntityFilter
{
    ALL,
    FAVORITE,
    UN_FAVORITE;
}
