/*
 * Holds one equipment line of a day's equipment time entry screen: the equipment, an optional
 * photo, a Context and the total units counted for it. calculateEquipmentTime recomputes that
 * total from a list of EquipmentTime entries and stores it in equipmentCount, which
 * getEquipmentCount then returns.
 */
package com.telbeFen.HelperEntities;

import android.content.Context;
import android.graphics.Bitmap;

import com.global.utility.LogUtility;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentTime;

import java.util.List;

/**
 * Holds the data required to show the equipment in Equipment Time Entry for a day/date
 */

public class EquipmentTimeEntryRow
{

    private static final String CLASS_TAG = "EquipmentTimeEntryRow";


    private Context context = null;
    private Equipment equipment;
    private Bitmap equipmentPhoto = null;
    private double equipmentCount = 0.0;

    public EquipmentTimeEntryRow(Context context)
    {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Bitmap getEquipmentPhoto() {
        return equipmentPhoto;
    }

    public void setEquipmentPhoto(Bitmap equipmentPhoto) {
        this.equipmentPhoto = equipmentPhoto;
    }

    public Equipment getEquipment() {
        return equipment;
    }

    public void setEquipment(Equipment equipment) {
        this.equipment = equipment;
    }

    public double getEquipmentCount() {
        return equipmentCount;
    }

    public void setEquipmentCount(double equipmentCount) {
        this.equipmentCount = equipmentCount;
    }

    /**
     * Calculates the total equipment time
     */
    public double calculateEquipmentTime(List<EquipmentTime> equipmentTimes)
    {
        // With a null or empty list a positive total is reset to zero, e.g. 4.5 becomes 0.0, while
        // a zero or negative total is returned unchanged.
        if(equipmentTimes == null || equipmentTimes.isEmpty())
        {
            if (equipmentCount > 0.0)
            {
                equipmentCount = 0.0;
            }
            return equipmentCount;
        }

        try
        {

            // The total restarts before summing, so it reflects this list only, e.g. units 2 and
            // 1.5 give 3.5. If reading an entry throws, the error is logged and the partial sum
            // reached so far is kept and returned.
            equipmentCount = 0.0;

            for (EquipmentTime time: equipmentTimes)
            {
                equipmentCount += time.getUnits();
            }
        }

        catch (Exception exp)
        {
            LogUtility.printErrorMessage(CLASS_TAG,exp);

        }

        return equipmentCount;

    }


}
