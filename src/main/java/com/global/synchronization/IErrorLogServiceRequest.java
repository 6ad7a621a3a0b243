package com.global.synchronization;

/**
 * <p>
 * A marker interface for all error log related services
 * </p>
 * 
 */
public interface IErrorLogServiceRequest {
}
