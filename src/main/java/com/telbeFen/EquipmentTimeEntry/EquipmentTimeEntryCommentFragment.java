/*
 * Shows one row for each of the seven days from the period start date for the selected equipment,
 * and opens a comment editor for the tapped day. setSelectedEquipmentId has to be called before
 * the fragment is created. onCreateView builds the adapter, and onStart rebuilds the rows each
 * time the fragment starts. A tap passes the row's date, the equipment id and, if one exists, the
 * comment id to EquipmentCommentFragment. That fragment reports back with request code 1012, and
 * the rows are then rebuilt so a saved comment shows up.
 */
package com.telbeFen.EquipmentTimeEntry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentComment;
import com.telbeFen.Database.Groups;
import com.telbeFen.Generic.Equipment.EquipmentCommentFragment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.EquipmentTimeEntryCommentRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class EquipmentTimeEntryCommentFragment extends BaseFragment {
    public static final String CLASS_TAG = EquipmentTimeEntryCommentFragment.class.getSimpleName();
    private EquipmentTimeEntryCommentAdapter adapter;
    /**
     * Set by the caller before onCreate; a value of zero or less skips loading the equipment
     * there, but the rows are still built and queried with this id.
     */
    private long selectedEquipmentId;
    private Equipment equipment;

    public void setSelectedEquipmentId(long selectedEquipmentId) {
        this.selectedEquipmentId = selectedEquipmentId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (selectedEquipmentId > 0) {
            equipment = DaoHelper.getInstance().getEquipment(selectedEquipmentId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, R.layout.fragment_equipment_time_entry_comments, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void initView(View rootView) {
        ListView timeEntryListView = rootView.findViewById(R.id.equipment_time_entry_comment_list_view);
        timeEntryListView.setOnItemClickListener(this);
        // The adapter is created here, so the refresh in onStart depends on onCreateView having
        // run first, which the fragment lifecycle ensures.
        adapter = new EquipmentTimeEntryCommentAdapter(getApplicationContext());
        timeEntryListView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle(getString(R.string.label_equipment_comments));
    }


    @Override
    public void onStart() {
        super.onStart();
        showActionBar();
        // Rebuilding on every start makes the list reflect comments changed while the fragment was
        // stopped.
        refreshCommentForSelectedEquipment();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EquipmentTimeEntryCommentRow commentRow = (EquipmentTimeEntryCommentRow) adapter.getItem(position);
        onEquipmentCommentRowItemClick(commentRow);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Must match the request code given to setFragmentResultListener in
                // onEquipmentCommentRowItemClick, or a saved comment will not trigger a refresh.
                case 1012: {
                    try {
                        refreshCommentForSelectedEquipment();
                    } catch (Exception e) {
                        LogUtility.printErrorMessage(CLASS_TAG, e);
                    }
                }
                break;
            }
        }
    }

    /**
     * Builds one comment row for each of the seven days starting at the period start date.
     */
    private void refreshCommentForSelectedEquipment() {
        try {
            List<EquipmentTimeEntryCommentRow> equipmentTimeEntryCommentList = new ArrayList<>();
            long commentDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
            // If no group is selected, the lookup below throws; the exception is logged and the
            // adapter keeps its previous rows.
            Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
            for (int i = 0; i < 7; i++) {
                EquipmentTimeEntryCommentRow equipmentCommentRow = new EquipmentTimeEntryCommentRow();
                equipmentCommentRow.setCommentDate(commentDate);
                // Every day's lookup uses the same equipment and group ids; only the date changes
                // from row to row.
                EquipmentComment comment = equipmentCommentRow.getEquipmentCommentForDay(commentDate, selectedEquipmentId, selectedGroup.getId());
                // Days without a stored comment keep a null comment, which the adapter shows
                // untinted and the click handler sends without a comment id.
                if (comment != null) {
                    equipmentCommentRow.setEquipmentComment(comment);
                }
                equipmentTimeEntryCommentList.add(equipmentCommentRow);
                // Advances by one day, so the seven rows cover the start day and the six days
                // after it.
                commentDate = DateConversion.getNextDate(commentDate);
            }
            adapter.setCommentRowList(equipmentTimeEntryCommentList);
            adapter.notifyDataSetChanged();

        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }

    private void onEquipmentCommentRowItemClick(EquipmentTimeEntryCommentRow commentRow) {
        try {
            Bundle arguments = new Bundle();
            arguments.putLong("CommentTime", commentRow.getCommentDate());
            arguments.putLong("SelectedEquipmentId", selectedEquipmentId);
            // CommentId is added only for an existing comment, so for an empty day the editor
            // receives just the time and the equipment id.
            if (commentRow.getEquipmentComment() != null) {
                arguments.putLong("CommentId", commentRow.getEquipmentComment().getId());
            }
            EquipmentCommentFragment equipmentCommentFragment = new EquipmentCommentFragment();
            equipmentCommentFragment.setArguments(arguments);
            equipmentCommentFragment.setFragmentResultListener(this, 1012);
            loadFragment(equipmentCommentFragment, EquipmentCommentFragment.CLASS_TAG, true);

        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }

    }
}
