package com.telbeFen.CustomGallery;

/**
 * One image of the device gallery: its media store id and file path, and whether the user has
 * picked it.
 */
public class GalleryImage {

    private long imageId;
    private String imagePath;
    private boolean selected;

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
