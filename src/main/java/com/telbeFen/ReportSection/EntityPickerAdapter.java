/*
 * Feeds picker rows, each wrapping an entity and a selected flag, into a list view. entityList
 * holds every row and filterList the subset now shown; getCount, getItem and getView all read
 * filterList. getView shapes each row by pickerEntityType (pay type, job, ledger account,
 * employee, payroll group) and by sortType, which decides whether the code or the name fills the
 * name column. getFilter narrows entityList by a lowercase substring match and writes the outcome
 * into filterList. Per-type view setup runs only when a row is inflated, so setPickerEntityType
 * must be called before the list first draws.
 */
package com.telbeFen.ReportSection;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.OnFilterResultListener;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.IPickerEntity;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.PayType;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.GenericPikerAdapterData;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * EntityPickerAdapter is custom adapter to set values on entity list view.
 * 
 */
public class EntityPickerAdapter extends BaseAdapterEx implements Filterable {

	/**
	 * All rows as set by the caller; filtering always starts from this list.
	 */
	private List<GenericPikerAdapterData> entityList;
	/**
	 * Rows currently shown; replaced by each filter result.
	 */
	private List<GenericPikerAdapterData> filterList;
	private AppConstants.SORT_TYPE sortType;
	private DatabaseEntity pickerEntityType;
	public static final String CLASS_TAG = EntityPickerAdapter.class.getSimpleName();
	private LayoutInflater layoutInflater;
	private OnFilterResultListener onFilterResultListener;
	
	public EntityPickerAdapter(Context context, AppConstants.SORT_TYPE sortType) {
		this.sortType = AppConstants.SORT_TYPE.BY_CODE;
		this.pickerEntityType = DatabaseEntity.UNKNOWN;
		this.sortType = sortType;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		entityList = new ArrayList<>();
		filterList = new ArrayList<>();
	}

	public void setEntityList(List<GenericPikerAdapterData> list){
		this.entityList = list;
		// Both fields point to the same list until a filter runs, so changes to the caller's list
		// show up in both.
		this.filterList = list;
	}

	public void setPickerEntityType(DatabaseEntity type) {
		this.pickerEntityType = type;
	}

	public void setSortType(AppConstants.SORT_TYPE sortType) {
		this.sortType = sortType;
	}

	public void setOnFilterResultListener(OnFilterResultListener listener) {
		this.onFilterResultListener = listener;
	}


	@Override
	public int getCount() {
		return (filterList == null || filterList.isEmpty()) ? 0 : filterList.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list gives null; otherwise position must be in range or List.get throws.
		return (filterList == null || filterList.isEmpty()) ? null : filterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position in the filtered list, so the same entity can get a different id
		// after filtering.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Type-specific setup happens only here, on a fresh view; recycled views keep the setup
		// from the type in effect when they were inflated.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.single_row_report_selection_generic_entity_picker, parent, false);
			setCustomFont(view);
			viewHolder = new ViewHolder();
			viewHolder.typeTextView = (AppCompatTextView) view.findViewById(R.id.item_type_text_view);

			// Initialize paytype section fields.
			if(pickerEntityType == DatabaseEntity.PAY_TYPE) {
				viewHolder.payTypeGroupNameLayout = (LinearLayout) view.findViewById(R.id.pay_type_group_name_layout);
				viewHolder.payTypeGroupName = (AppCompatTextView) view.findViewById(R.id.pay_type_group_name_text_view);
				viewHolder.payTypeGroupName.setTextColor(Color.WHITE);
			}

			if (pickerEntityType == DatabaseEntity.PAY_TYPE || pickerEntityType == DatabaseEntity.JOB
					|| pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
				viewHolder.typeTextView.setVisibility(View.VISIBLE);
				// Jobs and ledger accounts show a white text label, filled in below as "Job",
				// "Sub" or "Acc"; pay types show a filled-circle glyph in the icon font, coloured
				// per row further down.
				if (pickerEntityType != DatabaseEntity.PAY_TYPE) {
					viewHolder.typeTextView.setTextColor(Color.WHITE);
					viewHolder.typeTextView.setTextSize(16);
					viewHolder.typeTextView.setPadding(2, 2, 2 ,2);
				} else {
					viewHolder.typeTextView.setTextSize(25);
					AppCompatTextView typeText = viewHolder.typeTextView;
					typeText.setText(R.string.filled_circle);
					typeText.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
				}
			}

			viewHolder.codeTextView = (AppCompatTextView) view.findViewById(R.id.item_code_text_view);
			viewHolder.nameTextView = (AppCompatTextView) view.findViewById(R.id.item_name_text_view);
			viewHolder.checkedTextView = (AppCompatTextView) view.findViewById(R.id.check_mark_text_view);
			viewHolder.checkedTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
			viewHolder.checkedTextView.setVisibility(View.GONE);
			view.setTag(viewHolder);
		}
		viewHolder = (ViewHolder) view.getTag();
		
		String name = "";
		String code = "";
		String employeeId = "";
		String with = "";

		GenericPikerAdapterData data = filterList.get(position);

		// Both branches set the visibility, since a recycled view still carries the previous row's
		// check mark.
		if (data.isSelected()) {
			viewHolder.checkedTextView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkedTextView.setVisibility(View.GONE);
		}
		IPickerEntity entity = data.getEntity();
		name = entity.getName();
		code = entity.getCode();

		// Pay types show their description instead of the name, and the glyph colour comes from
		// Color.parseColor, which throws on a string it cannot parse.
		if(pickerEntityType == DatabaseEntity.PAY_TYPE) {
			PayType payType = (PayType) entity;
			name = payType.getDesc();
			viewHolder.typeTextView.setTextColor(Color.parseColor(payType.getColor()));
		}

		// These codes get a "#" prefix, e.g. code 100 shows as "#100"; child jobs and accounts
		// replace it with their display code just below.
		if(pickerEntityType == DatabaseEntity.JOB || pickerEntityType == DatabaseEntity.COST_CODE
				|| pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
			code = "#"+entity.getCode();
		}

		if (pickerEntityType == DatabaseEntity.JOB) {
			Job job = (Job) entity;
			// A row is treated as a child only when both the parent code and the parent object are
			// present.
			if(job.getParentCode() != null && job.getParent() != null) {
				viewHolder.typeTextView.setText("Sub");
				code = job.getDisplayCode();
				name = job.getDisplayName();
			} else {
				viewHolder.typeTextView.setText("Job");
			}
		} else if (pickerEntityType == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
			GeneralLedgerAccount account = (GeneralLedgerAccount) entity;
			if(account.getParentCode() != null && account.getParent() != null) {
				viewHolder.typeTextView.setText("Sub");
				code = account.getDisplayCode();
				name = account.getDisplayName();
			} else {
				viewHolder.typeTextView.setText("Acc");
			}
		}


		// Employee ids render as "(#id)", e.g. code 42 gives "(#42)"; the sort branches below set
		// the employee text again and win.
		if (pickerEntityType == DatabaseEntity.EMPLOYEE) {
			Employee emp = (Employee) entity;
			if (emp != null) {
				employeeId = String.valueOf(emp.getCode());
				with = "#";
				viewHolder.codeTextView.setText("("+with + employeeId+")");
				
			}
		}
		
		// A payroll group's name goes into the code column.
		if (pickerEntityType == DatabaseEntity.PAY_ROLL_GROUP) {
			Groups group = (Groups) entity;
			if (group != null) {
			viewHolder.codeTextView.setText(group.getName());
				
			}
		}

		// By-code order puts the name in the name column and the code in the code column; the
		// other order swaps them.
		if (sortType == AppConstants.SORT_TYPE.BY_CODE) {
			viewHolder.nameTextView.setText(name);
			if (pickerEntityType == DatabaseEntity.EMPLOYEE) {
				Employee emp = (Employee) entity;
				if (emp != null) {
					employeeId = String.valueOf(emp.getCode());
					with = "#";
					viewHolder.codeTextView.setText("("+ with + employeeId +")");
				}
			} else if (pickerEntityType == DatabaseEntity.PAY_ROLL_GROUP){
				// The name column is hidden because the group name is already shown in the code
				// column.
				viewHolder.nameTextView.setVisibility(View.INVISIBLE);
			}  else if (code != null && !Utility.isEmpty(code)) {
				viewHolder.codeTextView.setText(code);
			} else {
				viewHolder.codeTextView.setText("");
			}
		} else {
			if (pickerEntityType == DatabaseEntity.EMPLOYEE) {
				Employee emp = (Employee) entity;
				if (emp != null) {
					employeeId = String.valueOf(emp.getCode());
					with = "#";
					viewHolder.nameTextView.setText("("+with + employeeId +")");
					viewHolder.codeTextView.setText(emp.getName());
				}
			} else if(pickerEntityType == DatabaseEntity.PAY_TYPE){
				// The group header appears only on the first row of each pay type group; its views
				// exist only because the type was PAY_TYPE at inflation.
				if(data.isSectionFirstEntry()) {
					viewHolder.payTypeGroupNameLayout.setVisibility(View.VISIBLE);
					viewHolder.payTypeGroupName.setText(data.getPayTypeGroup().getName());
				} else {
					viewHolder.payTypeGroupNameLayout.setVisibility(View.GONE);
				}
				viewHolder.nameTextView.setText(code);
				viewHolder.codeTextView.setText(name);


			} else {
				viewHolder.nameTextView.setText(code);
				viewHolder.codeTextView.setText(name);
			}
		}

		return view;
	}

	/**
	 * View Holder for Cell View
	 */
	private static class ViewHolder {
		AppCompatTextView typeTextView;
		AppCompatTextView codeTextView;
		AppCompatTextView nameTextView;
		AppCompatTextView checkedTextView;
		AppCompatTextView payTypeGroupName;
		LinearLayout payTypeGroupNameLayout;
	}


	@Override
	public Filter getFilter() {
		return new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				
				if (results != null) {
					filterList = (List<GenericPikerAdapterData>) results.values;
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}

				if (onFilterResultListener != null) {
					onFilterResultListener.onFilterComplete(constraint.toString());
				}
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults oReturn = new FilterResults();
				List<GenericPikerAdapterData> filteredList;
				// A null or empty constraint returns entityList itself, which brings back every
				// row.
				if (!TextUtils.isEmpty(constraint)) {
					// The constraint is lowercased in the default locale, as are the fields it is
					// compared with, so the match is a case-insensitive substring test.
					constraint = constraint.toString().toLowerCase(Locale.getDefault());
					filteredList = new ArrayList<>();
					for (GenericPikerAdapterData data : entityList) {
						IPickerEntity entity = data.getEntity();
						if (entity != null) {
							String empName = entity.getName();
							String empCode = entity.getCode();
							String codeDesc = entity.getDesc();
							// Match on the name or the parent's name first, then on the code or the parent's code
							if ( !Utility.isEmpty(empName)) {
								String parentName = "";
								if (entity instanceof Job) {
									Job job = (Job) entity;
									// The parent's name counts only when both the parent and its
									// code are set, whereas the parent's code below needs only the
									// parent.
									if (job.getParent() != null && job.getParentCode() != null) {
										parentName = job.getParent().getName();
									}
								} else if (entity instanceof GeneralLedgerAccount) {
									GeneralLedgerAccount account = (GeneralLedgerAccount) entity;
									if (account.getParent() != null && account.getParentCode() != null) {
										parentName = account.getParent().getName();
									}
								}
								empName = empName.toLowerCase(Locale.getDefault());
								parentName = parentName.toLowerCase(Locale.getDefault());
								// For example, "ele" matches a job named "Electrical" and also a
								// sub-job "Panel A" whose parent is "Electrical".
								if(empName.contains(constraint) || parentName.contains(constraint)) {
									filteredList.add(data);
								} else if (!Utility.isEmpty(empCode)) {
									String parentCode = "";
									if (entity instanceof Job) {
										Job job = (Job) entity;
										if (job.getParent() != null) {
											parentCode = job.getParent().getCode();
										}
									} else if (entity instanceof GeneralLedgerAccount) {
										GeneralLedgerAccount account = (GeneralLedgerAccount) entity;
										if (account.getParent() != null) {
											parentCode = account.getParent().getCode();
										}
									}
									empCode = empCode.toLowerCase(Locale.getDefault());
									parentCode = parentCode.toLowerCase(Locale.getDefault());
									if ((empCode.contains(constraint) || parentCode.contains(constraint))) {
										filteredList.add(data);
									}
								}
							}
							else if (!Utility.isEmpty(codeDesc)) {
								codeDesc = codeDesc.toLowerCase(Locale.getDefault());
								if((codeDesc.contains(constraint))) {
									filteredList.add(data);
								}
							}
							else if (!Utility.isEmpty(empCode)) {
								empCode = empCode.toLowerCase(Locale.getDefault());
								if((empCode.contains(constraint))) {
									filteredList.add(data);
								}
							}
						}
					}

				} else {
					filteredList = entityList;
				}

				oReturn.values = filteredList;
				// The count is the size of the filtered list, or of entityList when no constraint
				// was given.
				oReturn.count = filteredList.size();
				return oReturn;
			}
		};
	}
}
