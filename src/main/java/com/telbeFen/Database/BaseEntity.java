package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;

/**
 * This class is of type BaseEntity use to abstract method,
 * implemented by all others entity to act as a base entity
 */
public abstract class BaseEntity extends PickerEntity {
    /**
     * Package-private, so only classes in this package can extend it.
     */
    BaseEntity() {}

    /**
     * Save record to local database
     *
     * @param dao Dao to be use for database access
     * @return Returns the primary key of the saved row
     * @throws Exception
     */
    public abstract long save(IBaseDAO dao) throws Exception;
}
