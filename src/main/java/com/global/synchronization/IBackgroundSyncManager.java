package com.global.synchronization;

/**
 * <p>
 * Generic interface for Background sync manager. 
 * Background sync manager purpose is to manage the background sync process for whole application.
 * </p>
 *
 */
public interface IBackgroundSyncManager {
}
