package com.telbeFen.HomeScreen;

/**
 * Receives switch-user progress updates and a final completion call, each carrying the total
 * progress.
 */
public interface ISwitchUserProgressReceiver {

    void onSwitchUserProgress(int totalProgress);

    void onSwitchUserComplete(int totalProgress);

}
