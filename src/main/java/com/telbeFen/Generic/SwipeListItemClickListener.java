/*
 * Declares callbacks for swipe-menu clicks and item clicks, in flat-position and
 * group-and-child-position forms.
 */
package com.telbeFen.Generic;

import android.view.View;

public interface SwipeListItemClickListener {
    void onSwipeMenuClick(long id, int position);

    void onSwipeMenuClick(long id, int mainPosition, int childPosition);

    void onItemClick(View v, int position);

    void onItemClick(View v, int groupPosition, int childPosition);
}
