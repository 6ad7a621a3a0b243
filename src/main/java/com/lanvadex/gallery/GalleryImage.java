package com.lanvadex.gallery;

import com.lanvadex.widgets.RecyclerAdapter;

/**
 * One row of the gallery grid: an image from the media store, or (type 1) the heading row that
 * shows the date its images were taken.
 */
public class GalleryImage implements RecyclerAdapter.ListItem {
    private String imageUrl;
    private String dateTaken;
    /**
     * 0 is an image, 1 a date heading.
     */
    private int type;
    private boolean selected;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
