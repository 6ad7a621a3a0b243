package com.telbeFen.Helper;

import com.telbeFen.Database.PickerEntity;

/**
 * Placeholder picker entry with no backing record.
 */
public class DummyEntity extends PickerEntity
{
    // Explicit class constructor
    public DummyEntity() { }

    // Dummy ID Override
    @Override
    public Long getId()
    {
        // Always 0, whatever state the entity holds.
        return 0L;
    }
}
