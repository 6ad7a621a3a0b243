/*
 * Holds only a nullable id, which LocationDao stores in the _id primary key column.
 */
package com.telbeFen.Database;

/**
 * Entity mapped to table "LOCATION".
 */
public class Location {

    private Long id;

    public Location() {
    }

    public Location(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
