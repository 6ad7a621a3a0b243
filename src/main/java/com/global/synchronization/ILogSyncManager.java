package com.global.synchronization;

/**
 * <p>
 * Generic interface for Log sync manager. 
 * Log sync manager purpose is to manage the log file sync process for whole application.
 * </p>
 *
 */
public interface ILogSyncManager {
}
