package com.lanvadex.gallery.viewModel;

import com.lanvadex.gallery.GalleryAdapter;
import com.lanvadex.gallery.GalleryImage;
import com.lanvadex.widgets.RecyclerAdapter;
import com.lanvadex.widgets.ViewModel;

import java.util.List;

/**
 * <p>
 * Gallery view model class implements all required logic
 * to interact with user inputs and prepare screen content for
 * presentation.
 * </p>
 */
public class GalleryViewModel extends ViewModel {

    // Adapter for Recycler View
    private GalleryAdapter adapter = new GalleryAdapter();

    /**
     * May be null. Done and cancel clicks are dropped until a listener is set.
     */
    private ActionListener actionListener;

    public interface ActionListener {
        /**
         * Done click event.
         */
        void onDoneClick();

        /**
         * Cancel click event.
         */
        void onCancelClick();
    }

    /**
     * Gets gallery adapter.
     *
     * @return GalleryAdapter instance
     */
    public GalleryAdapter getAdapter() {
        return adapter;
    }

    /**
     * Sets/resets gallery images to adapter.
     *
     * @param images gallery images
     */
    public void setGalleryImages(List<GalleryImage> images) {
        // The adapter copies the list and redraws all rows.
        adapter.setGalleryImages(images);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Sets onItemClickListener for Adapter.
     *
     * @param clickListener OnItemClickListener instance
     */
    public void setOnItemClickListener(RecyclerAdapter.OnItemClickListener clickListener) {
        this.adapter.setOnItemClickListener(clickListener);
    }

    /**
     * Get Item type.
     *
     * @param index Item position
     * @return int type
     */
    public int getItemType(int index) {
        // Called by the grid's span lookup for every position. Returns 0 while there are no items.
        return this.adapter.getItemType(index);
    }

    /**
     * Item selection changed event.
     *
     * @param position item number
     */
    public void onSelectionChanged(int position) {
        // Redraws only the toggled row, not the whole grid.
        adapter.notifyItemChanged(position);
    }

    /**
     * On done click button.
     */
    public void onDoneClick() {
        if (actionListener != null)
            actionListener.onDoneClick();
    }

    /**
     * On cancel click button.
     */
    public void onCancelClick() {
        if (actionListener != null)
            actionListener.onCancelClick();
    }

}
