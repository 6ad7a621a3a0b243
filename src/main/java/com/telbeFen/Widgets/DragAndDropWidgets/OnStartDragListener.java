package com.telbeFen.Widgets.DragAndDropWidgets;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a row's drag handle is touched, so the list can start dragging that row, and when the
 * drag has ended.
 */
public interface OnStartDragListener {

    void onStartDrag(View view, RecyclerView.ViewHolder viewHolder);

    void onStopDrag();
}
