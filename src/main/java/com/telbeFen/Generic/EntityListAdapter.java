/*
 * Feeds an ExpandableListView with picker entities split into an UN_FAVORITE group and, when
 * favorite support is on, a FAVORITE group placed first, each backed by a list in a map keyed by
 * EntityFilter. Callers pass the full map to setEntityList, and filteredEntityList starts as that
 * same map. getFilter's results replace filteredEntityList, and every count, lookup and row view
 * reads from it. getChildView draws each row according to the adapter's DatabaseEntity and current
 * sort type, binds a swipe layout per entity id through ViewBinderHelper, and forwards taps and
 * favorite-button presses to the SwipeListItemClickListener. setFavoriteSupport should run before
 * setEntityList, since running it later replaces any FAVORITE list already in that map with an
 * empty one.
 */
package com.telbeFen.Generic;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.global.utility.OnFilterResultListener;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Comparator.PickerEntityListSort;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.IPickerEntity;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.PayType;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.DummyEntity;
import com.telbeFen.Helper.EntityFilter;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class EntityListAdapter extends BaseExpandableListAdapter implements Filterable, SwipeRevealLayout.SwipeListener {
    /**
     * Null until setEntityList or setSortType runs; getChildView treats any value other than
     * BY_NAME, including null, as the code-first layout.
     */
    private AppConstants.SORT_TYPE sortType;
    private final LayoutInflater layoutInflater;
    /**
     * Group order for the expandable list, indexed by group position: FAVORITE, when present, is
     * group 0 and UN_FAVORITE is group 1.
     */
    private final List<EntityFilter> entityFilterList;
    /**
     * Unfiltered lists per group; performFiltering always reads from here and never changes this
     * map.
     */
    private HashMap<EntityFilter, List<IPickerEntity>> entityList;
    /**
     * What the list shows: the same map object as entityList after setEntityList or an empty
     * query, otherwise a fresh map built by performFiltering.
     */
    private HashMap<EntityFilter, List<IPickerEntity>> filteredEntityList;
    /**
     * Sets the header text and picks the class getChildView casts each row to for pay types, jobs,
     * ledger accounts, employees and payroll groups, so the lists must hold entities of the
     * matching class.
     */
    private final DatabaseEntity databaseEntity;
    private View.OnClickListener onClickListener;
    private boolean isFavoriteSupported = false;
    private SwipeListItemClickListener swipeListItemClickListener;
    private final ViewBinderHelper viewBinderHelper;
    private OnFilterResultListener onFilterResultListener;

    /**
     * Starts with only the UN_FAVORITE group and empty lists in both maps, so counts and lookups
     * work before any data arrives. setOpenOnlyOne makes opening one row's swipe menu close any
     * other open row.
     */
    public EntityListAdapter(Context context, DatabaseEntity databaseEntity) {
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.entityFilterList = new ArrayList<>();
        this.entityList = new HashMap<>();
        this.filteredEntityList = new HashMap<>();
        this.databaseEntity = databaseEntity;
        this.entityFilterList.add(EntityFilter.UN_FAVORITE);
        this.entityList.put(EntityFilter.UN_FAVORITE, new ArrayList<>());
        this.filteredEntityList.put(EntityFilter.UN_FAVORITE, new ArrayList<>());
        this.viewBinderHelper = new ViewBinderHelper();
        this.viewBinderHelper.setOpenOnlyOne(true);
    }

    /**
     * Only adds a group: passing false after true leaves the FAVORITE group in place and changes
     * only the flag. Inserting at index 0 puts favorites above the rest, and the contains check
     * stops a second FAVORITE group being added.
     */
    public void setFavoriteSupport(boolean isSupported) {
        this.isFavoriteSupported = isSupported;
        if (this.isFavoriteSupported && !this.entityFilterList.contains(EntityFilter.FAVORITE)) {
            this.entityFilterList.add(0, EntityFilter.FAVORITE);
            this.entityList.put(EntityFilter.FAVORITE, new ArrayList<>());
            this.filteredEntityList.put(EntityFilter.FAVORITE, new ArrayList<>());
        }
    }

    /**
     * Optional; publishResults checks it for null and passes it the query text.
     */
    public void setOnFilterResultListener(OnFilterResultListener listener) {
        this.onFilterResultListener = listener;
    }

    public void setSwipeListItemClickListener(SwipeListItemClickListener listener) {
        this.swipeListItemClickListener = listener;
    }

    /**
     * Keeps the caller's map itself and points filteredEntityList at the same map, so any earlier
     * filter result is dropped. The map must hold a list for every group in entityFilterList,
     * since getChild and performFiltering read those lists without a null check.
     */
    public void setEntityList(HashMap<EntityFilter, List<IPickerEntity>> entityList, AppConstants.SORT_TYPE sortType) {
        this.sortType = sortType;
        // A null map becomes empty lists for the groups that exist at this moment.
        if (entityList == null) {
            this.entityList = new HashMap<>();
            for (EntityFilter entityFilter : this.entityFilterList) {
                this.entityList.put(entityFilter, new ArrayList<>());
            }
            this.filteredEntityList = this.entityList;
        } else {
            this.entityList = entityList;
            this.filteredEntityList = this.entityList;
        }
        notifyDataSetChanged();
    }

    /**
     * Receives taps on each row's favorite mark; the row is found from that view's position tags.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Sorts the lists in place with PickerEntityListSort. When both maps are the same object the
     * same list is sorted twice, which leaves the order unchanged. The FAVORITE list must exist
     * whenever favorite support is on.
     */
    public void setSortType(AppConstants.SORT_TYPE sortType) {
        this.sortType = sortType;
        if (isFavoriteSupported) {
            Collections.sort(this.entityList.get(EntityFilter.FAVORITE), new PickerEntityListSort(sortType));
            Collections.sort(this.filteredEntityList.get(EntityFilter.FAVORITE), new PickerEntityListSort(sortType));
        }
        Collections.sort(this.entityList.get(EntityFilter.UN_FAVORITE), new PickerEntityListSort(sortType));
        Collections.sort(this.filteredEntityList.get(EntityFilter.UN_FAVORITE), new PickerEntityListSort(sortType));
        notifyDataSetChanged();
    }

    /**
     * swipeId is the entity id as a string, the same key getChildView passes to bind.
     */
    public void closeSwipeLayout(String swipeId) {
        this.viewBinderHelper.closeLayout(swipeId);
    }

    @Override
    public int getGroupCount() {
        return this.entityFilterList.size();
    }

    @Override
    public EntityFilter getGroup(int groupPosition) {
        return this.entityFilterList.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no list in the current map counts as empty instead of failing.
        return (this.filteredEntityList.get(this.entityFilterList.get(groupPosition)) == null) ? 0: this.filteredEntityList.get(this.entityFilterList.get(groupPosition)).size();
    }

    /**
     * Counts real entities shown. With favorites on, group 0 is FAVORITE and group 1 is
     * UN_FAVORITE; with them off, group 0 is UN_FAVORITE and group 1 is not added. Example:
     * favorites on, FAVORITE holds only an id-0 entry and UN_FAVORITE holds 5 entities, giving 0 +
     * 5 = 5.
     */
    public int getItemCount() {
        int itemCount = getChildrenCount(0);
        // A single entry with id 0 is the empty-list placeholder and is not counted
        itemCount = (itemCount == 1 && getChild(0,0).getId() == 0) ? 0: itemCount;
        itemCount = (isFavoriteSupported) ? itemCount + getChildrenCount(1): itemCount;
        return itemCount;
    }

    @Override
    public IPickerEntity getChild(int groupPosition, int childPosition) {
        // Reads the filtered map, so positions refer to what is on screen, not to entityList.
        return this.filteredEntityList.get(this.entityFilterList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * The FAVORITE header gets "Favorite " in front of the text DatabaseEntity.toString returns.
     * With favorites off only UN_FAVORITE exists and its header is set to GONE, so the list looks
     * flat.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.single_row_picker_list_group, null);
        }
        String nameString = "";
        if (getGroup(groupPosition) == EntityFilter.FAVORITE) nameString += "Favorite ";
        nameString += DatabaseEntity.toString(convertView.getContext(), this.databaseEntity, false);
        AppCompatTextView nameTextView = convertView.findViewById(R.id.group_name);
        nameTextView.setText(nameString);
        if (!isFavoriteSupported) {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * listPosition is the group position and expandedListPosition the child position. The holder
     * caches view lookups and sets fonts once per inflated view; everything after the if/else runs
     * on every bind, so recycled rows get fresh values for what it sets.
     */
    @Override
    public View getChildView(final int listPosition, final int expandedListPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.single_row_picker_list_child, parent, false);
            holder = new ViewHolder();
            holder.entityDetailsLayout = convertView.findViewById(R.id.entity_details_view);
            holder.typeTextView = convertView.findViewById(R.id.job_type);
            holder.nameTextView = convertView.findViewById(R.id.entity_name);
            holder.codeTextView = convertView.findViewById(R.id.entity_code);
            holder.checkedTextView = convertView.findViewById(R.id.check_mark);
            holder.checkedTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            holder.noRecordTextView = convertView.findViewById(R.id.no_item_found);

            // Initialize swipe components
            holder.swipeRevealLayout = convertView.findViewById(R.id.swipe_layout);
            holder.favoriteButton = convertView.findViewById(R.id.favorite_button);
            holder.favoriteButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            holder.favoriteTextView = convertView.findViewById(R.id.favorite_mark);
            holder.favoriteTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            if (RemotePayrollHelper.getInstance().isUseCustomFont()) {
                Utility.setTypeface(holder.typeTextView, RemotePayrollHelper.getInstance().getCustomFont());
                Utility.setTypeface(holder.nameTextView, RemotePayrollHelper.getInstance().getCustomFont());
                Utility.setTypeface(holder.codeTextView, RemotePayrollHelper.getInstance().getCustomFont());
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set anew on every bind so a recycled row reports its current positions.
        // swipeListItemClickListener has no null check here, so it must be set before rows can be
        // tapped.
        holder.entityDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeListItemClickListener.onItemClick(view, listPosition, expandedListPosition);
            }
        });

        IPickerEntity pickerEntity = getChild(listPosition, expandedListPosition);
        // Keys ViewBinderHelper's open/closed state by entity id, so swipe state follows the
        // entity when views are recycled, and closeSwipeLayout can close the row by the same id.
        String swipeId = String.valueOf(pickerEntity.getId());
        this.viewBinderHelper.bind(holder.swipeRevealLayout, swipeId);

        // Id 0 marks the empty-list placeholder: swiping is locked, the details are hidden and a
        // hint text shows instead. The early return means the placeholder gets none of the tags,
        // texts or listeners set below.
        if (pickerEntity.getId() == 0l) {
            this.viewBinderHelper.lockSwipe(swipeId);
            holder.entityDetailsLayout.setVisibility(View.GONE);
            holder.noRecordTextView.setVisibility(View.VISIBLE);
            holder.noRecordTextView.setText("Swipe to add favorite " + DatabaseEntity.toString(convertView.getContext(), this.databaseEntity, false));
            return convertView;
        } else if (isFavoriteSupported) {
            this.viewBinderHelper.unlockSwipe(swipeId);
        } else {
            this.viewBinderHelper.lockSwipe(swipeId);
        }


        holder.noRecordTextView.setVisibility(View.GONE);
        holder.entityDetailsLayout.setVisibility(View.VISIBLE);
        // Group position, child position and swipe id are stored as view tags so code holding only
        // the view can find the row.
        holder.swipeRevealLayout.setTag(R.integer.expandable_list_group_id, listPosition);
        holder.swipeRevealLayout.setTag(R.integer.expandable_list_child_id, expandedListPosition);
        holder.swipeRevealLayout.setTag(R.integer.list_item_swipe_id, swipeId);
        holder.swipeRevealLayout.setSwipeListener(this);
        holder.favoriteButton.setTag(R.integer.expandable_list_group_id, listPosition);
        holder.favoriteButton.setTag(R.integer.expandable_list_child_id, expandedListPosition);
        holder.favoriteButton.setTag(R.integer.list_item_swipe_id, swipeId);
        holder.favoriteButton.setText((pickerEntity.isFavorite()) ? R.string.font_awesome_heart_filled:R.string.font_awesome_heart_empty);
        holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the entity id and the positions captured at this bind.
                swipeListItemClickListener.onSwipeMenuClick(pickerEntity.getId(), listPosition, expandedListPosition);
            }
        });

        // Default texts; the branches below override them per entity type.
        String name = pickerEntity.getName();
        String code = pickerEntity.getCode();
        if (databaseEntity == DatabaseEntity.PAY_TYPE) {
            PayType payType = (PayType) pickerEntity;
            name = payType.getDesc();
            // Color.parseColor throws IllegalArgumentException if the pay type's color string is
            // not one it can parse.
            holder.typeTextView.setTextColor(Color.parseColor(payType.getColor()));
        } else if (databaseEntity == DatabaseEntity.JOB) {
            Job job = (Job) pickerEntity;
            // A job is a sub-job only when both parent code and parent object are set, and then
            // its display code and name are used. A top-level job gets a "#" prefix, e.g. code
            // 1200 shows as #1200.
            if (job.getParentCode() != null && job.getParent() != null) {
                holder.typeTextView.setText("Sub");
                code = job.getDisplayCode();
                name = job.getDisplayName();
            } else {
                holder.typeTextView.setText("Job");
                code = "#" + pickerEntity.getCode();
            }
        } else if (databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
            // Same sub/top-level rule as for jobs, with the label Acc for top-level accounts.
            GeneralLedgerAccount gla = (GeneralLedgerAccount) pickerEntity;
            if (gla.getParentCode() != null && gla.getParent() != null) {
                holder.typeTextView.setText("Sub");
                code = gla.getDisplayCode();
                name = gla.getDisplayName();
            } else {
                holder.typeTextView.setText("Acc");
                code = "#" + pickerEntity.getCode();
            }
        } else if (databaseEntity == DatabaseEntity.COST_CODE || databaseEntity == DatabaseEntity.CATEGORY || databaseEntity == DatabaseEntity.STANDARD_COST_CODE || databaseEntity == DatabaseEntity.STANDARD_CATEGORY) {
            // These types only get the "#" prefix; their name stays as given.
            code = "#" + pickerEntity.getCode();
        }
        // BY_NAME puts the name in nameTextView and the code in codeTextView, and any other sort
        // type swaps the two. Employees show their code wrapped as in (#42).
        if (this.sortType == AppConstants.SORT_TYPE.BY_NAME) {
            holder.nameTextView.setText(name);
            if (databaseEntity == DatabaseEntity.EMPLOYEE) {
                Employee employee = (Employee) pickerEntity;
                holder.codeTextView.setText("(#" + employee.getCode() + ")");
            } else if (databaseEntity == DatabaseEntity.PAY_ROLL_GROUP) {
                // Payroll groups show the group name in the code view and hide the name view.
                Groups group = (Groups) pickerEntity;
                holder.codeTextView.setText(group.getName());
                holder.nameTextView.setVisibility(View.INVISIBLE);
            } else {
                holder.codeTextView.setText(code);
            }
        } else {
            holder.codeTextView.setText(name);
            if (databaseEntity == DatabaseEntity.EMPLOYEE) {
                Employee employee = (Employee) pickerEntity;
                holder.nameTextView.setText("(#" + employee.getCode() + ")");
            } else if (databaseEntity == DatabaseEntity.PAY_ROLL_GROUP) {
                Groups group = (Groups) pickerEntity;
                holder.codeTextView.setText(group.getName());
            } else {
                holder.nameTextView.setText(code);
            }
        }
        // Pay type groups show nothing in the name view, whatever the sort.
        if (databaseEntity == DatabaseEntity.PAY_TYPE_GROUP) holder.nameTextView.setText("");

        // The check mark follows the entity's selected flag.
        holder.checkedTextView.setVisibility((pickerEntity.isSelected()) ? View.VISIBLE:View.GONE);
        // favoriteTextView shares the single onClickListener from setOnClickListener; these
        // position tags let that listener tell which row was tapped.
        holder.favoriteTextView.setTag(R.integer.expandable_list_group_id, listPosition);
        holder.favoriteTextView.setTag(R.integer.expandable_list_child_id, expandedListPosition);
        holder.favoriteTextView.setText((pickerEntity.isFavorite()) ? R.string.font_awesome_heart_filled:R.string.font_awesome_heart_empty);
        holder.favoriteTextView.setOnClickListener(onClickListener);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns a new Filter on each call. As with any android.widget.Filter, performFiltering runs
     * on a worker thread and publishResults on the UI thread.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swapping in the result map leaves entityList untouched; null results invalidate
                // the list instead of refreshing it.
                if (filterResults != null) {
                    filteredEntityList = (HashMap<EntityFilter, List<IPickerEntity>>) filterResults.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
                if (onFilterResultListener != null) onFilterResultListener.onFilterComplete(charSequence.toString());
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // An empty query returns entityList itself, so publishResults makes
                // filteredEntityList the same map again.
                if (!TextUtils.isEmpty(charSequence)) {
                    // Matching is a case-insensitive substring test in the default locale.
                    final String filterString = charSequence.toString().toLowerCase(Locale.getDefault());
                    HashMap<EntityFilter, List<IPickerEntity>> newEntityHashMap = new HashMap<>();
                    for (EntityFilter entityFilter: entityFilterList) {
                        List<IPickerEntity> newEntityList = new ArrayList<>();
                        for (IPickerEntity pickerEntity: entityList.get(entityFilter)) {
                            if (pickerEntity != null) {
                                // parentName and parentCode start as the entity's own name and
                                // code and are replaced by the parent's values only for sub-jobs
                                // and sub-accounts.
                                String parentName = pickerEntity.getName();
                                String parentCode = pickerEntity.getCode();

                                // With a name present, a sub-job or sub-account matches on its
                                // parent's name or its own name, and other entities match on their
                                // own name. Example: a sub-job named Framing under a parent named
                                // Building A matches the query "build" through the parent.
                                if (!Utility.isEmpty(parentName)) {
                                    String subName = "";
                                    if (pickerEntity instanceof Job) {
                                        Job job = (Job)pickerEntity;
                                        if (job.getParent() != null && job.getParentCode() != null) {
                                            parentName = job.getParent().getName();
                                            subName = job.getName();
                                        } else {
                                            subName = "";
                                        }
                                    } else if (pickerEntity instanceof GeneralLedgerAccount) {
                                        GeneralLedgerAccount account = (GeneralLedgerAccount)pickerEntity;
                                        if (account.getParent() != null && account.getParentCode() != null) {
                                            parentName = account.getParent().getName();
                                            subName = account.getName();
                                        } else {
                                            subName = "";
                                        }
                                    }
                                    parentName = parentName.toLowerCase(Locale.getDefault());
                                    subName = subName.toLowerCase(Locale.getDefault());

                                    // Codes are checked only when no name matched, using the same
                                    // parent/own rule, so each entity is added at most once.
                                    if (parentName.contains(filterString) || subName.contains(filterString)) {
                                        newEntityList.add(pickerEntity);
                                    } else if (!Utility.isEmpty(parentCode)) {
                                        // Check for code
                                        String subCode = "";
                                        if (pickerEntity instanceof Job) {
                                            Job job = (Job)pickerEntity;
                                            if (job.getParent() != null && job.getParentCode() != null) {
                                                parentCode = job.getParent().getCode();
                                                subCode = job.getCode();
                                            } else {
                                                subCode = "";
                                            }
                                        } else if (pickerEntity instanceof GeneralLedgerAccount) {
                                            GeneralLedgerAccount account = (GeneralLedgerAccount)pickerEntity;
                                            if (account.getParent() != null && account.getParentCode() != null) {
                                                parentCode = account.getParent().getCode();
                                                subCode = account.getCode();
                                            } else {
                                                subCode = "";
                                            }
                                        }
                                        parentCode = parentCode.toLowerCase(Locale.getDefault());
                                        subCode = subCode.toLowerCase(Locale.getDefault());

                                        if (parentCode.contains(filterString) || subCode.contains(filterString)) {
                                            newEntityList.add(pickerEntity);
                                        }
                                    }
                                } else if (!Utility.isEmpty(parentCode)) {
                                    parentCode = parentCode.toLowerCase(Locale.getDefault());
                                    if (parentCode.contains(filterString)) {
                                        newEntityList.add(pickerEntity);
                                    }
                                }
                            }
                        }
                        // An empty FAVORITE result gets one DummyEntity so the group still has a
                        // row to show.
                        if ((entityFilter == EntityFilter.FAVORITE) && newEntityList.isEmpty()) {
                            newEntityList.add(new DummyEntity());
                        }
                        newEntityHashMap.put(entityFilter, newEntityList);
                    }
                    filterResults.values = newEntityHashMap;
                    // count holds the number of groups, not the number of matched entities.
                    filterResults.count = newEntityHashMap.size();
                } else {
                    filterResults.values = entityList;
                    filterResults.count = entityList.size();
                }
                return filterResults;
            }
        };
    }

    /**
     * All three SwipeListener callbacks are empty, so the slide, open and close events registered
     * in getChildView cause no action here.
     */
    @Override
    public void onSlide(SwipeRevealLayout view, float slideOffset) {

    }

    @Override
    public void onOpened(SwipeRevealLayout view) {

    }

    @Override
    public void onClosed(SwipeRevealLayout view) {

    }

    /**
     * Cached in each child row's tag so findViewById runs only when a row is inflated.
     */
    private static class ViewHolder {
        LinearLayout entityDetailsLayout;
        AppCompatTextView typeTextView;
        AppCompatTextView nameTextView;
        AppCompatTextView codeTextView;
        AppCompatTextView checkedTextView;
        AppCompatTextView noRecordTextView;
        SwipeRevealLayout swipeRevealLayout;
        AppCompatTextView favoriteButton;
        AppCompatTextView favoriteTextView;
    }

}
