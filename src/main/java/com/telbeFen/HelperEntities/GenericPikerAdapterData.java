/*
 * Wraps one item of a generic picker list: the pickable entity, the pay type group it is shown
 * with, and flags for whether it is selected, locked, or the first entry of its section. It only
 * stores values; every field starts as null or false until its setter is called.
 */
package com.telbeFen.HelperEntities;

import com.telbeFen.Database.IPickerEntity;
import com.telbeFen.Database.PayTypeGroup;

public class GenericPikerAdapterData {

   private IPickerEntity entity = null;
    private boolean isSectionFirstEntry = false;
    private boolean isSelected = false;
    private PayTypeGroup payTypeGroup = null;
    private boolean isLocked;

    public boolean isSectionFirstEntry() {
        return isSectionFirstEntry;
    }

    public void setSectionFirstEntry(boolean sectionFirstEntry) {
        isSectionFirstEntry = sectionFirstEntry;
    }

    public PayTypeGroup getPayTypeGroup() {
        return payTypeGroup;
    }

    public void setPayTypeGroup(PayTypeGroup payTypeGroup) {
        this.payTypeGroup = payTypeGroup;
    }

    public IPickerEntity getEntity() {
        return entity;
    }

    public void setEntity(IPickerEntity entity) {
        this.entity = entity;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setIsLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }
}
