/*
 * Expandable list that by default collapses the previously expanded group whenever another one
 * expands, and that can set its own layout height to fit its rows when it sits inside a scroll
 * view. It registers itself as the superclass's group click and expand listener. The overridden
 * setters only store the caller's listeners, which are called after this class has done its own
 * handling. On a group click it resizes first, if in scroll-view mode, and may forget the
 * remembered group. On an expand it collapses the remembered group and records the new one.
 * lastExpandedGroupPosition is the state shared by these steps, with -1 meaning no group is
 * remembered.
 */
package com.telbeFen.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListViewEx
 */
public class ExpandableListViewEx extends ExpandableListView implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener {

    /**
     * When true, each group click sets the layout height to the measured content. It defaults to
     * false.
     */
    private boolean isInsideScrollView;
    /**
     * Defaults to true; while true, expanding a group collapses the one held in
     * lastExpandedGroupPosition.
     */
    private boolean isAllowOnlyOneExpandedGroup;
    /**
     * Position of the most recently expanded group, or -1; it is reset to -1 when that same group
     * is clicked again.
     */
    private int lastExpandedGroupPosition;
    /**
     * The caller's listeners are kept here because the superclass slots hold this view itself.
     */
    private OnGroupClickListener onGroupClickListener;
    private OnGroupExpandListener onGroupExpandListener;

    //region Initialization
    public ExpandableListViewEx(Context context) {
        super(context);
        this.initialize();
    }

    public ExpandableListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize();
    }

    public ExpandableListViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initialize();
    }
    private void initialize() {

        this.isInsideScrollView = false;
        this.isAllowOnlyOneExpandedGroup = true;
        this.lastExpandedGroupPosition = -1;
        // Goes to super because the overridden setters below only store a listener; calling them
        // would never register this view with the superclass.
        super.setOnGroupClickListener(this);
        super.setOnGroupExpandListener(this);
    }
    //endregion

    //region Public Methods
    public void setAllowOnlyOneExpandedGroup(boolean isAllowOnlyOneExpandedGroup) {
        this.isAllowOnlyOneExpandedGroup = isAllowOnlyOneExpandedGroup;
    }
    public void setInsideScrollView(boolean isInsideScrollView) {
        this.isInsideScrollView = isInsideScrollView;
    }
    /**
     * Passes a null view and uses the group position both as the flat list position and as the id.
     */
    public void clickGroupPosition(int groupPosition) {
        this.performItemClick(null, groupPosition, groupPosition);
    }
    //endregion

    //region ExpandableListView Property Event Overrides
    @Override
    public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
        this.onGroupClickListener = onGroupClickListener;
    }
    @Override
    public void setOnGroupExpandListener(OnGroupExpandListener onGroupExpandListener) {
        this.onGroupExpandListener = onGroupExpandListener;
    }
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        // Runs before the superclass toggles the group, so the measuring code predicts the height
        // after this click.
        if(this.isInsideScrollView) {
            this.setHeightInScrollView(groupPosition);
        }

        // Forgets the remembered group when it is clicked again, so a later expand of another
        // group does not collapse it.
        if(groupPosition == this.lastExpandedGroupPosition) {
            this.lastExpandedGroupPosition = -1;
        }

        // A true result from the caller's listener marks the click handled and stops the default
        // expand or collapse; false lets it proceed.
        if(this.onGroupClickListener != null) {
            return this.onGroupClickListener.onGroupClick(parent, v, groupPosition, id);
        }

        return false;
    }
    @Override
    public void onGroupExpand(int groupPosition) {

        if(this.isAllowOnlyOneExpandedGroup) {

            // Nothing is collapsed when no group is remembered or the same group re-expands.
            // Example: group 1 is open and group 3 expands, so group 1 is collapsed and 3 is
            // remembered.
            if(this.lastExpandedGroupPosition != -1 && this.lastExpandedGroupPosition != groupPosition) {
                this.collapseGroup(this.lastExpandedGroupPosition);
            }
        }

        this.lastExpandedGroupPosition = groupPosition;

        if(this.onGroupExpandListener != null) {
            this.onGroupExpandListener.onGroupExpand(groupPosition);
        }
    }
    //endregion

    //region Helper Methods
    private void setHeightInScrollView(int groupPosition) {

        // In one-group mode an expanded group is about to collapse, so only the group rows are counted.
        if(this.isAllowOnlyOneExpandedGroup && this.isGroupExpanded(groupPosition)) {
            this.setHeightForGroupsOnly();
            return;
        }

        ExpandableListAdapter expandableListAdapter = this.getExpandableListAdapter();
        // Rows are measured at the list's current exact width; a height spec of 0 is UNSPECIFIED
        // with size 0, so each row takes its natural height.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.EXACTLY);
        int heightMeasureSpec = 0;
        int height = 0;
        View groupView = null;
        View childView = null;

        for (int i = 0; i < expandableListAdapter.getGroupCount(); i++) {

            // Fresh views come from the adapter with no convertView, so every group row is
            // measured, expanded or not.
            groupView = expandableListAdapter.getGroupView(i, false, null, this);
            groupView.measure(widthMeasureSpec, heightMeasureSpec);
            height += groupView.getMeasuredHeight();

            // The clicked group toggles; with several groups allowed, the other open groups stay open.
            if((i == groupPosition) != (!this.isAllowOnlyOneExpandedGroup && this.isGroupExpanded(i))) {

                // Example with several groups allowed, groups 0 and 2 open, click on 2: group 0
                // gives false != true, so its children count; group 2 gives true != true, so its
                // children are skipped because it is closing.
                for (int j = 0; j < expandableListAdapter.getChildrenCount(i); j++) {

                    childView = expandableListAdapter.getChildView(i, j, true, null, this);
                    childView.measure(widthMeasureSpec, heightMeasureSpec);
                    height += childView.getMeasuredHeight();
                }
            }
        }

        ViewGroup.LayoutParams viewGroupLayoutParams = this.getLayoutParams();
        // Dividers are added only between group rows (groupCount - 1), not between child rows.
        // Example: 3 groups of 100 px with a divider of 2 give 304.
        int totalHeight = height + (this.getDividerHeight() * (expandableListAdapter.getGroupCount() - 1));
        // Totals under 10 become 200; an empty adapter with divider 2 gives -2, so the height
        // becomes 200.
        totalHeight = totalHeight < 10 ? 200 : totalHeight;
        viewGroupLayoutParams.height = totalHeight;
        this.setLayoutParams(viewGroupLayoutParams);
        this.requestLayout();
    }

    /**
     * Same calculation as setHeightInScrollView, with every group taken as collapsed: group rows,
     * dividers, and the same floor of 200.
     */
    private void setHeightForGroupsOnly() {

        ExpandableListAdapter expandableListAdapter = this.getExpandableListAdapter();
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.EXACTLY);
        int heightMeasureSpec = 0;
        int height = 0;
        View groupView = null;

        for (int i = 0; i < expandableListAdapter.getGroupCount(); i++) {

            groupView = expandableListAdapter.getGroupView(i, false, null, this);
            groupView.measure(widthMeasureSpec, heightMeasureSpec);
            height += groupView.getMeasuredHeight();
        }

        ViewGroup.LayoutParams viewGroupLayoutParams = this.getLayoutParams();
        int totalHeight = height + (this.getDividerHeight() * (expandableListAdapter.getGroupCount() - 1));
        totalHeight = totalHeight < 10 ? 200 : totalHeight;
        viewGroupLayoutParams.height = totalHeight;
        this.setLayoutParams(viewGroupLayoutParams);
        this.requestLayout();
    }
    //endregion
}
