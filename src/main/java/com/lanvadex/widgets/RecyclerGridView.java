/*
 * A RecyclerView that installs its layout manager, item spacing and click listeners each time an
 * adapter is set. Every setAdapter overload ends in the three-argument one. That method sets the
 * adapter, a GridLayoutManager with the given span count, and an ItemDecoration that adds a bottom
 * gap. The click and long-click listeners are stored here and passed to the adapter both when they
 * are set and when an adapter is set later. This happens only for RecyclerAdapter instances, so
 * the two calls can come in either order.
 */
package com.lanvadex.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerGridView extends RecyclerView {
    private RecyclerAdapter.OnItemClickListener mOnItemClickListener;
    private RecyclerAdapter.OnItemLongClickListener mOnItemLongClickListener;

    public RecyclerGridView(Context context) {
        this(context, null, 0);
    }

    public RecyclerGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The plain call gives a single column with a 1 px gap.
        this.setAdapter(adapter, 1, 1);
    }

    public void setAdapter(RecyclerView.Adapter adapter, int spanCount) {
        this.setAdapter(adapter, spanCount, 1);
    }

    public void setAdapter(RecyclerView.Adapter adapter, int spanCount, int itemSpacing) {
        super.setAdapter(adapter);
        // A new GridLayoutManager replaces whatever manager was set before.
        this.setLayoutManager(new GridLayoutManager(this.getContext(), spanCount));
        // itemSpacing goes straight into the bottom offset, so it is in pixels, not dp.
        this.addItemDecoration(new RecyclerGridView.ItemDecoration(itemSpacing));
        // Listeners stored before the adapter existed are handed to it here.
        if (mOnItemClickListener != null && adapter instanceof RecyclerAdapter) {
            ((RecyclerAdapter) adapter).setOnItemClickListener(mOnItemClickListener);
        }
        if (mOnItemLongClickListener != null && adapter instanceof RecyclerAdapter) {
            ((RecyclerAdapter) adapter).setOnItemLongClickListener(mOnItemLongClickListener);
        }
    }

    public void setOnItemClickListener(RecyclerAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // If an adapter is already set, it gets the listener now; if not, setAdapter passes it on
        // later.
        Adapter adapter = this.getAdapter();
        if (adapter instanceof RecyclerAdapter) {
            ((RecyclerAdapter) adapter).setOnItemClickListener(mOnItemClickListener);
        }

    }

    public void setOnItemLongClickListener(RecyclerAdapter.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        Adapter adapter = this.getAdapter();
        if (adapter instanceof RecyclerAdapter) {
            ((RecyclerAdapter) adapter).setOnItemLongClickListener(mOnItemLongClickListener);
        }

    }

    @Override
    public void smoothScrollToPosition(int position) {
        RecyclerView.LayoutManager lm = this.getLayoutManager();
        if (lm != null) {
            // The scroll is delegated to the layout manager; before one is set, the call does
            // nothing.
            lm.smoothScrollToPosition(this, new State(), position);
        }

    }

    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        private final int mItemSpacing;

        public ItemDecoration(int itemSpacing) {
            mItemSpacing = itemSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // Only the last adapter position gets no gap. With 5 items in 2 columns, positions 0
            // to 3 get itemSpacing below them and position 4 gets none.
            int position = parent.getChildAdapterPosition(view);
            Adapter adapter = parent.getAdapter();
            // No spacing below the last item
            if (adapter != null && position != adapter.getItemCount() - 1) {
                outRect.bottom = mItemSpacing;
            }

        }
    }
}
