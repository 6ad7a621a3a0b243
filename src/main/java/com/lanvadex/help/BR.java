/*
 * Maps each data-binding variable name used by this module's layouts to the integer id passed to
 * setVariable and used for change notices.
 */
package com.lanvadex.help;

public class BR {
  /**
   * Id 0 stands for all bindable properties at once.
   */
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
