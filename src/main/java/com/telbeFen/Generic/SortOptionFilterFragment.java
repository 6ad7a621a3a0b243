/*
 * Lets the user pick a sort key, code or name, and tick certified classes, then returns the whole
 * selection as one string list. The list starts from the arguments or saved state. The two sort
 * toggles, the clear action and each row's tap handler change it, and it is sent back under the
 * IsSortByNameSelected extra when done is clicked. Rows are the certified classes the current
 * group may see, read from the database on each view creation. Sort keys and class names share one
 * list, so a row is ticked whenever its class name is in it.
 */
package com.telbeFen.Generic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.LogUtility;
import com.telbeFen.Database.CertifiedClass;
import com.telbeFen.Database.CertifiedClassDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.GroupPermissionToCertifiedClasses;
import com.telbeFen.Database.GroupPermissionToCertifiedClassesDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseAdapterEx;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.List;

public class SortOptionFilterFragment extends DialogFragmentEx {

    private AppCompatTextView markerCode;
    private AppCompatTextView markerName;
    /**
     * Holds both the sort keys "code" and "name" and the ticked class names, and is never null
     * after onCreate. The adapter and row listeners read this field on each use, so replacing it
     * in onClearClick also affects rows already bound.
     */
    private ArrayList<String> selectedSortList;
    public static final String CLASS_TAG = "SortOptionFilterFragment";
    /**
     * Stays null when no class is visible, which is why onClearClick checks it.
     */
    private CertifiedClassesAdapter certifiedClassesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                selectedSortList = bundle.getStringArrayList("SortedList");
            }
        } else {
            selectedSortList = savedInstanceState.getStringArrayList("SortedList");
        }
        // Missing arguments or a missing saved list fall back to an empty list, which the toggles
        // and adapter rely on since they never check for null.
        if (selectedSortList == null) {
            selectedSortList = new ArrayList<>();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same list, ticked class names included, so a restore keeps both the sort key
        // and the row ticks.
        outState.putStringArrayList("SortedList", selectedSortList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_sort_options_certified_classes, container, false);
        if (BaseActivity.isTablet) {
            setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_white, true);
        }
        initView(view);
        initList(view);

        // The list is set in onCreate, possibly empty. The saved choice is applied through the
        // same toggles the clicks use, and "code" wins if both are present.
        if (selectedSortList.contains("code")) {
            setSortByCode();
        } else if (selectedSortList.contains("name")) {
            setSortByName();
        }

        return view;
    }

    private void initList(View view) {
        ListView listView = view.findViewById(R.id.filter_list);
        List<CertifiedClass> certifiedClasses = getActiveCertifiedClasses();
        // A null or empty result leaves the list view without an adapter.
        if (certifiedClasses != null && certifiedClasses.size() > 0) {
            certifiedClassesAdapter = new CertifiedClassesAdapter(getApplicationContext(), certifiedClasses);
            listView.setAdapter(certifiedClassesAdapter);
        }
    }

    private List<CertifiedClass> getActiveCertifiedClasses() {
        // Created before the try, so a failure anywhere (no group row, a database error) returns
        // what was gathered so far, often empty, instead of throwing.
        List<CertifiedClass> listActiveCertifiedClasses = new ArrayList<>();
        try {
            CertifiedClassDao certifiedClassDao = DaoHelper.getInstance().getDaoSession().getCertifiedClassDao();
            CertifiedClass certifiedClass;

            long groupId = RemotePayrollHelper.getInstance().getGroupId();
            Groups group = DaoHelper.getInstance().getGroup(groupId);
            // Groups allowed all classes query the table directly. Payroll managers also see
            // inactive classes, and everyone else sees only active ones. Archived classes are left
            // out in both cases.
            if (group.getCanAccessAllCertifiedClasses()) {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    listActiveCertifiedClasses = certifiedClassDao.queryBuilder()
                            .where(CertifiedClassDao.Properties.IsArchived.in("FALSE")).list();
                } else {
                    listActiveCertifiedClasses = certifiedClassDao.queryBuilder()
                            .where(CertifiedClassDao.Properties.IsArchived.in("FALSE"),
                                    CertifiedClassDao.Properties.IsActive.in("TRUE")
                            ).list();
                }
            } else {
                // Otherwise only classes named by permission rows whose GroupPermissionId equals
                // the group's id are loaded one by one, with the same archive and active filtering
                // done in memory.
                List<GroupPermissionToCertifiedClasses> groups = DaoHelper.getInstance().getDaoSession().getGroupPermissionToCertifiedClassesDao().queryBuilder().where(GroupPermissionToCertifiedClassesDao.Properties.GroupPermissionId.in(group.getId())).list();
                for (GroupPermissionToCertifiedClasses g : groups) {
                    long certifiedClassId = g.getCertifiedClassId();
                    if (certifiedClassDao != null) {
                        // If load returns null, that row is skipped and the loop goes on.
                        certifiedClass = certifiedClassDao.load(certifiedClassId);
                        if (certifiedClass != null && !certifiedClass.getIsArchived() && (RemotePayrollHelper.getInstance().isUserPayrollManager()
                                || certifiedClass.getIsActive())) {
                            listActiveCertifiedClasses.add(certifiedClass);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return listActiveCertifiedClasses;
    }

    public void initView(View view) {
        ((AppCompatTextView) view.findViewById(R.id.sort_by_code)).setOnClickListener(this);
        ((AppCompatTextView) view.findViewById(R.id.sort_by_name)).setOnClickListener(this);
        ((AppCompatTextView) view.findViewById(R.id.done)).setOnClickListener(this);
        ((AppCompatTextView) view.findViewById(R.id.clear)).setOnClickListener(this);

        markerCode = (AppCompatTextView) view.findViewById(R.id.check_mark_text_view_sort_by_code);
        markerName = (AppCompatTextView) view.findViewById(R.id.check_mark_text_view_sort_by_name);

        markerCode.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        markerName.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.sort_by_code:
                setSortByCode();
                break;
            case R.id.sort_by_name:
                setSortByName();
                break;
            case R.id.done:
                onDoneClick();
                break;
            case R.id.clear:
                onClearClick();
                break;
        }
    }

    private void onClearClick() {
        // Hides both sort markers and drops every choice, then redraws the rows so each tick
        // disappears against the new empty list.
        markerName.setVisibility(View.GONE);
        markerCode.setVisibility(View.GONE);

        selectedSortList = new ArrayList<>();

        if (certifiedClassesAdapter != null) {
            certifiedClassesAdapter.notifyDataSetChanged();
        }
    }

    private void setSortByCode() {
        // A second click on a shown code marker clears it; otherwise code is chosen and name
        // cleared, so the list keeps at most one of the two keys. Example: [name, A] becomes
        // [name, A, code] and then [A, code].
        if (markerCode.getVisibility() == View.VISIBLE) {
            markerCode.setVisibility(View.GONE);
            selectedSortList.remove("code");
        } else {
            markerCode.setVisibility(View.VISIBLE);
            markerName.setVisibility(View.GONE);
            if (!selectedSortList.contains("code")) {
                selectedSortList.add("code");
            }
            selectedSortList.remove("name");
        }
    }

    private void setSortByName() {
        // Mirror of setSortByCode with the keys swapped, so [code] becomes [name].
        if (markerName.getVisibility() == View.VISIBLE) {
            markerName.setVisibility(View.GONE);
            selectedSortList.remove("name");
        } else {
            markerName.setVisibility(View.VISIBLE);
            markerCode.setVisibility(View.GONE);
            if (!selectedSortList.contains("name")) {
                selectedSortList.add("name");
            }
            selectedSortList.remove("code");
        }
    }

    private void onDoneClick() {
        Intent intent = new Intent();
        // SortOptionFragment puts a boolean under the same key name; here the value is the whole
        // string list.
        intent.putStringArrayListExtra("IsSortByNameSelected", selectedSortList);
        setFragmentResult(Activity.RESULT_OK, intent);
        closeDialog();
    }

    /**
     * Caches the two row views so a recycled row skips the view lookups.
     */
    private static class ViewHolder {
        AppCompatTextView sortText;
        AppCompatTextView checkedMark;
    }

    private class CertifiedClassesAdapter extends BaseAdapterEx {

        private LayoutInflater layoutInflater;
        List<CertifiedClass> filterList;

        CertifiedClassesAdapter(Context context, List<CertifiedClass> certifiedClasses) {
            layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            filterList = certifiedClasses;
        }

        public int getCount() {
            // A null or empty list counts as zero rows, and getItem returns null in the same case.
            if (filterList == null || filterList.isEmpty()) {
                return 0;
            }
            return filterList.size();
        }

        public Object getItem(int i) {
            if (filterList == null || filterList.isEmpty()) {
                return null;
            }
            return filterList.get(i);
        }

        public long getItemId(int i) {
            // The row position doubles as the id.
            return i;
        }

        public View getView(final int i, View view, ViewGroup viewgroup) {
            View rowView = view;
            // Only new rows are inflated and set up; recycled rows reuse the holder stored in
            // their tag.
            if (view == null) {
                rowView = layoutInflater.inflate(R.layout.single_row_sort_list, viewgroup, false);
                setCustomFont(rowView);
                final ViewHolder holder = new ViewHolder();
                holder.sortText = rowView.findViewById(R.id.sort_text);
                holder.checkedMark = rowView.findViewById(R.id.check_mark_text_view);
                holder.checkedMark.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

                rowView.setTag(holder);
            }

            final ViewHolder holder = (ViewHolder) rowView.getTag();
            holder.sortText.setText(filterList.get(i).getName());
            if (selectedSortList.size() == 0) {
                holder.checkedMark.setVisibility(View.GONE);
            }

            // A recycled row must have its tick set both ways, or it would keep the state of the
            // class it showed before.
            if (selectedSortList.contains(filterList.get(i).getName())) {
                holder.checkedMark.setVisibility(View.VISIBLE);
            } else {
                holder.checkedMark.setVisibility(View.GONE);
            }

            // Set on every bind, replacing the previous listener, and driven by the row's current
            // text, so it toggles the class now shown. It changes the marker directly rather than
            // redrawing the list.
            holder.sortText.setOnClickListener(view1 -> {
                if (holder.checkedMark.getVisibility() == View.VISIBLE) {
                    holder.checkedMark.setVisibility(View.GONE);
                    selectedSortList.remove(holder.sortText.getText().toString());
                } else {
                    holder.checkedMark.setVisibility(View.VISIBLE);
                    if (!selectedSortList.contains(holder.sortText.getText().toString())) {
                        selectedSortList.add(holder.sortText.getText().toString());
                    }
                }
            });

            return rowView;
        }

    }

}
