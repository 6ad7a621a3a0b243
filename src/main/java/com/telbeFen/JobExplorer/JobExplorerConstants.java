package com.telbeFen.JobExplorer;

public class JobExplorerConstants {
    /**
     * Each value must stay unique so a code names exactly one fragment.
     */
    public static final int JOB_DETAIL_FRAGMENT_REQUEST_CODE = 1001;
    public static final int COST_CODE_DETAIL_FRAGMENT_REQUEST_CODE = 1002;
    public static final int CATEGORY_LIST_FRAGMENT_REQUEST_CODE = 1003;
    public static final int CATEGORY_DETAIL_FRAGMENT_REQUEST_CODE = 1004;
    public static final int COMMITMENT_LIST_FRAGMENT_REQUEST_CODE = 1005;
    public static final int COMMITMENT_DETAIL_FRAGMENT_REQUEST_CODE = 1006;
    public static final int COMMITMENT_ITEM_LIST_FRAGMENT_REQUEST_CODE = 1007;
    public static final int FINANCIAL_DETAIL_FRAGMENT_REQUEST_CODE = 1008;
    public static final int MENU_FRAGMENT_REQUEST_CODE = 1009;

    /**
     * The key text differs from the constant names, for instance "IsDownloadedOnStart", so callers
     * should use the constants rather than retype the strings.
     */
    public static final String IS_FOR_CATEGORY_DETAIL = "IsForCategoryDetail";
    public static final String IS_DOWNLOADED_ON_FRAGMENT_START = "IsDownloadedOnStart";
}
