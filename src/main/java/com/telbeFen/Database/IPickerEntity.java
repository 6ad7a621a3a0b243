package com.telbeFen.Database;

/**
 * An entry that the picker and list screens can show, select and mark as favourite.
 */
public interface IPickerEntity {

    Long getId();

    String getName();

    String getCode();

    String getDesc();

    boolean isFavorite();

    boolean isSelected();

    void setSelected(boolean isSelected);

    boolean isLocked();

    /**
     * Toggles the favourite mark of the entry.
     */
    void onFavouriteMark();
}
