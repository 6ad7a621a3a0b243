package com.telbeFen.HelperEntities;

import android.graphics.drawable.Drawable;

/**
 * One entry of the home screen menu. The id is the R.integer resource id of the menu item, which
 * the home screen compares to decide what a click opens.
 */
public class HomeScreenMenuHelper {

    private int id;
    private String settingName;
    private Drawable drawable;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSettingName() {
        return settingName;
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
