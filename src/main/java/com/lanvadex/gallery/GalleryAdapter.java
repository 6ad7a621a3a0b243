package com.lanvadex.gallery;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvadex.widgets.BR;
import com.lanvadex.widgets.R;
import com.lanvadex.widgets.RecyclerAdapter;
import com.lanvadex.widgets.databinding.LibWidgetsGalleryItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Adapter class provides a binding from an list of images to
 * a set of views, that are displayed within a RecyclerView.
 * </p>
 */
public class GalleryAdapter extends RecyclerAdapter<GalleryAdapter.ViewHolder> {

    /**
     * The adapter keeps its own list. setGalleryImages copies the entries, while the items
     * themselves are shared with the caller.
     */
    private List<GalleryImage> galleryItems = new ArrayList<>();

    /**
     * Replaces every row and redraws the whole grid.
     */
    public void setGalleryImages(List<GalleryImage> galleryImages) {
        this.galleryItems.clear();
        this.galleryItems.addAll(galleryImages);
        notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        return galleryItems == null || galleryItems.isEmpty();
    }

    @Override
    public GalleryImage getItem(int index) {
        // Null when empty. Otherwise the index must be in range, or get() throws.
        return (galleryItems == null || galleryItems.isEmpty()) ? null : galleryItems.get(index);
    }

    public int getItemType(int index) {
        // 0 when empty. Type 1 marks a date heading row.
        return (galleryItems == null || galleryItems.isEmpty()) ? 0 : galleryItems.get(index).getType();
    }

    @Override
    public int getItemCount() {
        return (galleryItems == null || galleryItems.isEmpty()) ? 0 : galleryItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LibWidgetsGalleryItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.lib_widgets_gallery_item, parent, false);
        return new ViewHolder(binding);
    }

    /**
     * Custom view holder class holds gallery item view reference binding in
     * list.
     */
    protected class ViewHolder extends RecyclerAdapter.ViewHolder {

        private LibWidgetsGalleryItemBinding binding;

        /**
         * Creates a view holder for the given binding.
         *
         * @param binding The binding instance.
         */
        protected ViewHolder(ViewDataBinding binding) {
            super(binding);
            // onCreateViewHolder always passes a gallery item binding, which is the only type kept
            // here.
            if (binding instanceof LibWidgetsGalleryItemBinding) {
                this.binding = (LibWidgetsGalleryItemBinding) binding;
            }
        }

        /**
         * Do a binding for list item.
         *
         * @param entity Gallery entity instance.
         */
        @Override
        public void bind(Object entity, int position) {
            // Handlers are attached only when the adapter has the matching listener.
            if (mOnItemClickListener != null) this.binding.setOnItemClickListener(this);
            if (mOnItemLongClickListener != null) this.binding.setOnItemLongClickListener(this);

            this.binding.setVariable(BR.entity, entity);
            this.binding.setPosition(position);
            // The entity must be a GalleryImage. Its type lets the layout tell a heading from an
            // image.
            this.binding.setType(((GalleryImage) entity).getType());
            this.binding.executePendingBindings();
        }
    }
}
