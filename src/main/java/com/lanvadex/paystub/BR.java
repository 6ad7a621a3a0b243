/*
 * Integer ids for the names used as data binding variables, numbered consecutively from 0 to 12;
 * DataBinderMapperImpl's InnerBrLookup maps the same numbers back to these names, so the two must
 * stay in step.
 */
package com.lanvadex.paystub;

public class BR {
  public static final int _all = 0;

  public static final int actionListener = 1;

  public static final int entity = 2;

  public static final int forEditScreenshot = 3;

  public static final int hasBatchImported = 4;

  public static final int imageUrl = 5;

  public static final int isSelected = 6;

  public static final int isTablet = 7;

  public static final int onItemClickListener = 8;

  public static final int onItemLongClickListener = 9;

  public static final int position = 10;

  public static final int type = 11;

  public static final int viewModel = 12;
}
