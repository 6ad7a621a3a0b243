package com.telbeFen.Database;

/**
 * Base of every entry a picker can show. Holds the favourite mark (stored by the entities that
 * have a favourite column) and the selected and locked states of the screen, which are not stored.
 */
public class PickerEntity implements IPickerEntity {

    protected Boolean isFavorite;
    private boolean isSelected = false;
    private boolean isLocked = false;

    @Override
    public Long getId() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    public String getServerKey() {
        return null;
    }

    @Override
    public boolean isFavorite() {
        return isFavorite != null && isFavorite;
    }

    public void setFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    @Override
    public void onFavouriteMark() {
        isFavorite = !isFavorite();
    }
}
