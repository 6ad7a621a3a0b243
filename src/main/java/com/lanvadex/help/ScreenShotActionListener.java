/*
 * Callbacks for each choice offered in the screenshot options dialog.
 */
package com.lanvadex.help;

public interface ScreenShotActionListener {
    void onSelectExistingClick();

    void onBatchImportClick();

    void onCurrentScreenClick();

    void onDeleteClick();

    void onDeleteBatchClick();

    void onAnnotateClick();
}
