/*
 * Renders one row per employee signature record: the employee name with code, two check boxes for
 * the record's time and agreement flags, and the saved signature image. setEmployeeSignatureRows
 * copies rows into a list the adapter owns. getView reuses inflated rows through a holder stored
 * in the view tag and decodes the image file from local storage on every bind.
 */
package com.telbeFen.Signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.telbeFen.HelperEntities.EmployeeSignatureRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;

public class EmployeeSignatureAdapter extends BaseAdapterEx {
	private static final String CLASS_TAG = EmployeeSignatureAdapter.class.getSimpleName();

	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Created empty in the constructor and afterwards only cleared and refilled, never reassigned,
	 * so it is never null.
	 */
	private List<EmployeeSignatureRow> employeeSignatureRows;

	public EmployeeSignatureAdapter(Context context) {
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		employeeSignatureRows = new ArrayList<>();
	}

	/**
	 * Copies the given rows instead of keeping the caller's list, so later changes to that list do
	 * not reach the adapter until the next call. A null argument just empties the adapter.
	 */
	public void setEmployeeSignatureRows(List<EmployeeSignatureRow> employeeSignatureRows) {
		this.employeeSignatureRows.clear();
		if (employeeSignatureRows != null) {
			this.employeeSignatureRows.addAll(employeeSignatureRows);
		}
	}

	@Override
	public int getCount() {
		if (employeeSignatureRows == null || employeeSignatureRows.isEmpty()) {
			return 0;
		}
		return employeeSignatureRows.size();
	}

	@Override
	public Object getItem(int position) {
		if (employeeSignatureRows == null || employeeSignatureRows.isEmpty()) {
			return null;
		}
		return employeeSignatureRows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.single_row_employee_signature_list, parent, false);
			setCustomFont(convertView);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.employeeName = convertView.findViewById(R.id.emp_name);
			viewHolder.timeCheckBox = convertView.findViewById(R.id.time_check_box);
			viewHolder.textCheckBox = convertView.findViewById(R.id.text_check_box);
			viewHolder.empSignatureView =  convertView.findViewById(R.id.emp_signature);
			convertView.setTag(viewHolder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		EmployeeSignatureRow employeeSignatureRow = employeeSignatureRows.get(position);
		if (employeeSignatureRow != null) {
			// The label is the name followed directly by "(#code)", so code 42 gives "Name(#42)"
			// with no space before the bracket.
			String employeeName = employeeSignatureRow.getEmployee().getName() + "(#" +employeeSignatureRow.getEmployee().getCode() + ")";
			holder.employeeName.setText(employeeName);
			// The flags are boxed Booleans, so a null flag or a missing signature leaves the box
			// unchecked. The explicit else is needed because a recycled row would otherwise keep
			// the previous row's checked state.
			if (employeeSignatureRow.getSignature() != null && employeeSignatureRow.getSignature().getOkTime() != null &&
					employeeSignatureRow.getSignature().getOkTime()) {
				holder.timeCheckBox.setChecked(true);
			} else {
				holder.timeCheckBox.setChecked(false);
			}
			if (employeeSignatureRow.getSignature() != null && employeeSignatureRow.getSignature().getOkAgreement() != null &&
					employeeSignatureRow.getSignature().getOkAgreement()) {
				holder.textCheckBox.setChecked(true);
			} else {
				holder.textCheckBox.setChecked(false);
			}
			// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
			// That case and a row without a path both fall back to the default signature drawable.
			if (employeeSignatureRow.getSignature() != null && employeeSignatureRow.getSignature().getLocalFilePath() != null) {
				Bitmap bitmap = BitmapFactory.decodeFile(employeeSignatureRow.getSignature().getLocalFilePath());
				if (bitmap != null){
					holder.empSignatureView.setImageBitmap(bitmap);
				} else {
					holder.empSignatureView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_signature));
				}
			} else {
				holder.empSignatureView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_signature));
			}

		}
		return convertView;
	}


	private static class ViewHolder {
		AppCompatTextView employeeName;
		AppCompatCheckBox timeCheckBox;
		AppCompatCheckBox textCheckBox;
		AppCompatImageView empSignatureView;
	}
}
