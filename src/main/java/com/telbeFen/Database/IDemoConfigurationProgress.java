package com.telbeFen.Database;

/**
 * Receives the progress of a long database operation, such as the upgrade run by
 * {@link DatabaseUpgradeManager}, on the UI thread.
 */
public interface IDemoConfigurationProgress {

    /**
     * @param progress Percentage done, 0 to 100
     */
    void onDemoConfigurationProgressUpdate(int progress);
}
