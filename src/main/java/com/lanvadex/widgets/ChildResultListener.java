package com.lanvadex.widgets;

import android.content.Intent;

public interface ChildResultListener {

    /**
     * This method is used to implement the child results
     * @param resultCode :: result code (RESULT_OK, RESULT_CANCELED, RESULT_FIRST_USER)
     * @param data :: result Intent object
     */
    void setChildResult(int resultCode, Intent data);

    /**
     * This method is used to implement the child results
     * @param requestCode :: request code given in the startActivityForResult
     * @param resultCode :: result code (RESULT_OK, RESULT_CANCELED, RESULT_FIRST_USER)
     * @param data :: result Intent object
     */
    void setChildResult(int requestCode, int resultCode, Intent data);

    /**
     * This is result callback for child activity fired using listener
     *
     * @param requestCode :: request code given in the startActivityForResult
     * @param resultCode  :: result code (RESULT_OK, RESULT_CANCELED, RESULT_FIRST_USER)
     * @param data        :: result data of the child activity
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Method to be called on startActivityForResult
     * @param childResultListener :: ChildResultListener implemented by parents
     * @param requestCode :: child activity requestCode
     */
    void setChildResultListener(ChildResultListener childResultListener, int requestCode);

    /**
     * Method to fetch childResultListener
     * @return :: current child result listener object
     */
    ChildResultListener getChildResultListener();

}
