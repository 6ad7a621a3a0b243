/*
 * Abstract RecyclerView adapter base that binds through its own ViewHolder, tracks one selected
 * position and routes search filtering to methods it can override. Subclasses supply
 * onCreateViewHolder. The defaults of getItem, getItemCount and isEmpty return null, 0 and true,
 * so without overrides no rows are shown. onBindViewHolder fetches the item with getItem and hands
 * it to the holder's bind, which adds the holder's view type. getFilter's Filter calls
 * onSearchTextChanged to filter and, when results carry values, calls onSearchFinished and then
 * notifyDataSetChanged. Holders are inner classes, so they read the adapter's listener fields
 * directly.
 */
package com.lanvadex.widgets;

import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RecyclerAdapter<ItemHolder extends RecyclerAdapter.ViewHolder> extends RecyclerView.Adapter<ItemHolder> implements Filterable {
    protected RecyclerAdapter.OnItemClickListener mOnItemClickListener;
    protected RecyclerAdapter.OnItemLongClickListener mOnItemLongClickListener;
    /**
     * -1 means nothing is selected. setSelectedPosition treats any negative value as no selection.
     */
    protected int selectedPosition = -1;

    protected RecyclerAdapter() {
    }

    public void setOnItemClickListener(RecyclerAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(RecyclerAdapter.OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    /**
     * Both rows are refreshed, so the old row loses its selected look and the new row gains it.
     * For example, 2 then 5 notifies rows 2 and 5, while 3 then -1 notifies only row 3.
     */
    public void setSelectedPosition(int position) {
        int oldSelectedPosition = selectedPosition;
        selectedPosition = position;
        if (oldSelectedPosition >= 0) {
            notifyItemChanged(oldSelectedPosition);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public abstract ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType);

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // A null item skips bind, so the holder's views keep whatever they last showed.
        Object item = getItem(position);
        if (item != null) {
            holder.bind(item, position);
        }
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored, so a partial update becomes a full rebind.
        onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    protected void onSearchFinished(Object values, int count) {

    }

    /**
     * The default result has null values and count 0, so publishResults skips it and the list
     * stays as it was.
     */
    protected RecyclerAdapter.SearchResult onSearchTextChanged(CharSequence s) {
        return new RecyclerAdapter.SearchResult();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // android.widget.Filter runs performFiltering on a worker thread and
                // publishResults on the UI thread, so only this method touches the views.
                if (results != null && results.values != null) {
                    RecyclerAdapter.this.onSearchFinished(results.values, results.count);
                    notifyDataSetChanged();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final SearchResult searchResult = onSearchTextChanged(constraint);
                final FilterResults filterResults = new FilterResults();
                filterResults.values = searchResult.values;
                filterResults.count = searchResult.count;
                return filterResults;
            }
        };
    }

    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * An item's id is its position, so ids change whenever rows move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isEmpty() {
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerAdapter.ListItem item, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerAdapter.ListItem item, int position);
    }

    public interface ListItem {

    }

    public static class SearchResult {
        public Object values;
        public int count;
    }

    /**
     * A non-static inner class, so each holder reads the adapter's listener fields at call time. A
     * listener set after binding still takes effect.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder implements RecyclerAdapter.OnItemClickListener, RecyclerAdapter.OnItemLongClickListener {
        public ViewHolder(ViewDataBinding dataBinding) {
            super(dataBinding.getRoot());
        }

        protected void setBackgroundColor(int color) {
            itemView.setBackgroundColor(color);
        }

        protected void setBackgroundResource(int resId) {
            itemView.setBackgroundResource(resId);
        }

        public void bind(Object model, int position) {
            // getItemViewType here is the holder's own type, as recorded by RecyclerView.
            bind(model, position, getItemViewType());
        }

        public void bind(Object model, int position, int viewType) {

        }

        @Override
        public void onItemClick(RecyclerAdapter.ListItem item, int position) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(item, position);
            }
        }

        @Override
        public boolean onItemLongClick(ListItem item, int position) {
            // Returns false when no long-click listener is set, so the long click is not reported
            // as consumed.
            return mOnItemLongClickListener != null && mOnItemLongClickListener.onItemLongClick(item, position);
        }
    }
}
