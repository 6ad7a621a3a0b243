/*
 * RecyclerView adapter for the gallery grid that binds each GalleryImage to a thumbnail and a
 * selection check box. It keeps its own copy of the image list, replaced through setGalleryImages.
 * Taps and long presses on a cell are forwarded to AdapterView-style listeners with a null parent,
 * the holder's adapter position, and an id equal to that position.
 */
package com.telbeFen.CustomGallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.global.utility.Utility;
import com.telbeFen.R;

import java.util.ArrayList;
import java.util.List;

public class CustomGalleryAdapter extends RecyclerView.Adapter<CustomGalleryAdapter.ViewHolder> {
    /**
     * Both listeners are optional; clicks are ignored while they are unset.
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;
    private List<GalleryImage> galleryItems;
    private Context context;

    public CustomGalleryAdapter(Context context) {
        this.context = context;
        this.galleryItems = new ArrayList<GalleryImage>();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * A null parent is passed because a RecyclerView is not an AdapterView; listeners must rely
     * only on the position and view.
     */
    private void onItemHolderClick(ViewHolder itemHolder) {

        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(), itemHolder.getItemId());
        }
    }

    private void onItemHolderLongClick(ViewHolder itemHolder) {

        if (onItemLongClickListener != null) {
            onItemLongClickListener.onItemLongClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(), itemHolder.getItemId());
        }
    }

    @Override
    public CustomGalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the parent for layout params but without attaching, since RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.single_item_custom_gallery, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Copies into the adapter's own list instead of keeping the caller's reference; the caller
     * must still notify the adapter of the change.
     */
    public void setGalleryImages(List<GalleryImage> galleryItems) {
        this.galleryItems.clear();
        this.galleryItems.addAll(galleryItems);
    }

    /**
     * Returns null only when the list is empty; otherwise a row outside the list throws from
     * List.get.
     */
    public Object getItem(int row) {
        if (galleryItems != null && !galleryItems.isEmpty()) {
            return galleryItems.get(row);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int row) {
        // The id is simply the row position, so it changes if items move.
        return row;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GalleryImage galleryItem = galleryItems.get(position);

        // Empty paths skip image loading, so a recycled view may still show an earlier thumbnail.
        if (!Utility.isEmpty(galleryItem.getImagePath())) {
            Utility.loadImageInView(context, galleryItem.getImagePath(), holder.imageThumbnail, 0.5f);
        }
        // Visibility is set on every bind, so a recycled cell never keeps a stale check from
        // another image.
        holder.selectionBox.setVisibility(galleryItem.isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        if (galleryItems == null || galleryItems.isEmpty()) {
            return 0;
        } else {
            return galleryItems.size();
        }
    }

    /**
     * Non-static inner class, so each holder can call the adapter's private click forwarding
     * methods.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public AppCompatImageView imageThumbnail;
        public CheckBox selectionBox;

        public ViewHolder(View view) {
            super(view);
            // Listeners go on the whole cell, so a tap anywhere on it counts as selecting the
            // image.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            imageThumbnail = (AppCompatImageView) view.findViewById(R.id.image_thumbnail);
            selectionBox = (CheckBox) view.findViewById(R.id.selection_check_box);
        }

        @Override
        public void onClick(View v) {
            onItemHolderClick(this);
        }


        @Override
        public boolean onLongClick(View v) {
            onItemHolderLongClick(this);
            // Returning true consumes the long press, so the ordinary click handler does not also
            // run for it.
            return true;
        }
    }
}
