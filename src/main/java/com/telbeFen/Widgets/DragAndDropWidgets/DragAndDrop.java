/*
 * Lets the rows of the menu setting list be reordered by dragging vertically. ItemTouchHelper
 * calls this callback during a drag, and each time the dragged row passes another row, that move
 * goes to the adapter as a pair of adapter positions. Rows that implement
 * ItemTouchHelperViewHolder are told when they are picked up and when they are dropped. Swiping
 * and long-press dragging are both off, so a drag starts only when other code calls startDrag on
 * the helper.
 */
package com.telbeFen.Widgets.DragAndDropWidgets;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telbeFen.Settings.MenuSettingAdapterEx;

/**
 * Lets the rows of the menu setting list be moved up and down. A drag is started from the row's
 * handle through ItemTouchHelper.startDrag, not by a long press.
 */
public class DragAndDrop extends ItemTouchHelper.Callback {

    private final MenuSettingAdapterEx adapter;

    public DragAndDrop(MenuSettingAdapterEx adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The adapter's boolean result tells ItemTouchHelper whether the row really moved to the
        // target's position.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper calls this with a non-idle state when a drag starts and with IDLE and a
        // null holder when it ends. The end is reported through clearView instead, so only the
        // start is forwarded here.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The base class restores the row's view first, and only then is the row told it was
        // dropped.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
