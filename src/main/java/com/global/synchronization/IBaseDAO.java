package com.global.synchronization;

/**
 * <p>
 * A base interface for all types of sync DAO which should be implemented by
 * each DAO.
 * </p>
 * 
 */
public interface IBaseDAO {
}
