package com.telbeFen.Widgets.DragAndDropWidgets;

/**
 * A row that shows whether it is being dragged.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * The row was picked up for a drag.
     */
    void onItemSelected();

    /**
     * The row was dropped.
     */
    void onItemClear();
}
