/*
 * Shows a time entry's employee, date and pay type, and lets the user edit its description and up
 * to five custom fields, as a dialog on tablets or as a back-stack screen on phones. The caller
 * must hand in the entry through setTime before the view is created, because initView and
 * initCustomFields read it to fill the form. The group selected in RemotePayrollHelper decides
 * which rows are shown. A stored integer, together with an input filter and the onTextChanged
 * callback, caps the description length. On Done, onClick writes changed custom fields and then a
 * changed description back to the same entry, saving each and reporting RESULT_OK; Cancel closes
 * without saving.
 */
package com.telbeFen.Generic.Employee;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.OnTextChangedListener;
import com.global.utility.TextWatcherEx;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.Setting;
import com.telbeFen.Database.Time;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

public class TimeDescriptionFragment extends DialogFragmentEx implements OnTextChangedListener {

    public static final String CLASS_TAG = "TimeDescriptionFragment";

    /**
     * Maximum description length read in initView. It stays 0 when the description row is
     * disabled, and a value of 0 or less installs neither the watcher nor the filter.
     */
    private int descriptionLength;

    /**
     * Entry being edited, stored by reference in setTime, so saveCustomFields and
     * onDescriptionChange change and save this same object.
     */
    private Time time;

    public void setTime(Time time) {
        this.time = time;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_weekly_time_card_description, container, false);

        // On tablets the fragment runs as a dialog, so it gets a title-less dialog style and the
        // soft keyboard stays hidden when it opens.
        if (BaseActivity.isTablet) {
            setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // Runs after inflation and reads time, so setTime must already have been called.
        initView(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On phones the fragment is a full screen back-stack entry, so the activity's action bar
        // is hidden while it shows.
        if (!BaseActivity.isTablet) {
            hideActionBar();
        }
    }

    /**
     * Works together with the length+1 filter. With a limit of 50, typing the 51st character removes
     * that character, keeps the cursor where it was typed and shows the warning.
     */
    @Override
    public void onTextChanged(AppCompatEditText view, CharSequence s, int start, int before, int count) {
        if (view != null) {
            // The filter lets at most one character past the limit through, so removing a single
            // character always brings the text back to the limit.
            if (view.getText().length() > descriptionLength) {
                String strEntered = view.getText().toString();
                // This drops the last character that was just entered, wherever it was typed.
                int end = start + count;
                // Example with a limit of 3: the text is abc and the user types X at index 1, so s
                // is aXbc, start 1, count 1 and end 2. Then substring(0, 1) plus substring(2)
                // gives abc, and the cursor goes back to index 1.
                String strNewString = strEntered.substring(0, end - 1) + strEntered.substring(end);
                // If the watcher fires again for this setText, the length now equals the limit, so
                // the check above fails and nothing repeats.
                view.setText(strNewString);
                view.setSelection(end - 1);

                showWarningDialog(String.format(getString(R.string.msg_description_validation), descriptionLength));
            }
        }
    }

    /**
     * Wires both buttons to onClick and fills the header and custom fields. It then sets up the
     * description row unless the selected group disables it.
     */
    private void initView(View view) {
        ((AppCompatButton) view.findViewById(R.id.cancel_button)).setOnClickListener(this);
        ((AppCompatButton) view.findViewById(R.id.done_button)).setOnClickListener(this);

        initCustomFields(view);

        if (RemotePayrollHelper.getInstance().getSelectedGroup().getDescriptionUnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
            ((LinearLayout) view.findViewById(R.id.description_layout)).setVisibility(View.VISIBLE);

            AppCompatEditText descriptionEditText = (AppCompatEditText) view.findViewById(R.id.description_edit_text);

            // The limit is a stored integer setting looked up by a fixed key.
            descriptionLength = DaoHelper.getInstance().getIntValue("81ff949f-8072-467e-ba56-a4eb00a1e817");
            // A limit of 0 or less means no cap, so neither the watcher nor the length filter is
            // added.
            if (descriptionLength > 0) {
                descriptionEditText.addTextChangedListener(new TextWatcherEx(descriptionEditText, this));
                // The filter and watcher are added before the stored text is set below, so the
                // filter also applies to that prefilled text.
                setEditTextMaxLength(view, descriptionLength);
            }

            // With a null time, or an empty stored description, the field keeps its layout
            // default.
            if (time != null) {
                if (!Utility.isEmpty(time.getDesc())) {
                    descriptionEditText.setText(time.getDesc());
                }
            }
        }
    }

    /**
     * Fills the header and the five custom-field rows from time and the selected group. All of it
     * runs in one try block, so any exception, such as from a null time, employee or pay type, is
     * logged and stops the filling at that point.
     */
    private void initCustomFields(View view) {
        try {
            AppCompatTextView employeeNameTextView = (AppCompatTextView) view.findViewById(R.id.employee_name_text_view);
            Employee employee = DaoHelper.getInstance().getEmployee(time.getEmployeeId());
            // Example: employee code 12 shows as (#12)Lastname; Firstname, with no space after the
            // closing bracket.
            employeeNameTextView.setText("(#" + employee.getCode() + ")" + employee.getLastName() + "; " + employee.getFirstName());

            AppCompatTextView dateTextView = (AppCompatTextView) view.findViewById(R.id.date_text_view);
            // The entry date is stored as a long and shown in the system date format.
            dateTextView.setText(DateConversion.fromLongToString(time.getEntryDate(), RemotePayrollHelper.getInstance().getSystemDateFormat(true)));

            AppCompatTextView payTypeTextView = (AppCompatTextView) view.findViewById(R.id.pay_type_text_view);
            PayType payType = DaoHelper.getInstance().getPayType(time.getPayTypeId());
            // Uses the same (#code) prefix as the employee line, followed directly by the pay type
            // description.
            payTypeTextView.setText("(#" + payType.getCode() + ")" + payType.getDesc());

            LinearLayout customField1Layout = (LinearLayout) view.findViewById(R.id.custom_field_1_layout);
            LinearLayout customField2Layout = (LinearLayout) view.findViewById(R.id.custom_field_2_layout);
            LinearLayout customField3Layout = (LinearLayout) view.findViewById(R.id.custom_field_3_layout);
            LinearLayout customField4Layout = (LinearLayout) view.findViewById(R.id.custom_field_4_layout);
            LinearLayout customField5Layout = (LinearLayout) view.findViewById(R.id.custom_field_5_layout);

            Groups groups = RemotePayrollHelper.getInstance().getSelectedGroup();
            // A DISABLED field's row is hidden and its edit text holds the stored value. Any other mode
            // shows the row, labels it from its setting and prefills the stored value.
            if (groups.getCustomField1UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                // The hidden edit text is still filled so that saveCustomFields reads back the
                // stored value, finds it unchanged and, if another field changed, writes the same
                // value back instead of clearing it.
                customField1Layout.setVisibility(View.GONE);
                ((AppCompatEditText) view.findViewById(R.id.custom_field_1_edit_text)).setText(time.getCustomField1());
            } else {
                customField1Layout.setVisibility(View.VISIBLE);
                // The row label comes from a setting looked up by a fixed key for each field.
                // Fields 2 to 5 follow the same pattern with their own keys and views.
                Setting customField1Setting = DaoHelper.getInstance().getSetting("d34cdb6e-44d4-4d17-9844-a4dc00b987d9");

                AppCompatTextView customField1NameTextView = (AppCompatTextView) view.findViewById(R.id.custom_field_1_name_text_view);
                customField1NameTextView.setText(customField1Setting.getEffectiveValue());

                if (!Utility.isEmpty(time.getCustomField1())) {
                    AppCompatEditText customField1EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_1_edit_text);
                    customField1EditText.setText(time.getCustomField1());
                    // Moves the cursor to the end of the prefilled text, for example to index 4
                    // for a four-character value.
                    customField1EditText.setSelection(time.getCustomField1().length());
                }
            }

            if (groups.getCustomField2UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                customField2Layout.setVisibility(View.GONE);
                ((AppCompatEditText) view.findViewById(R.id.custom_field_2_edit_text)).setText(time.getCustomField2());
            } else {
                customField2Layout.setVisibility(View.VISIBLE);
                Setting customField2Setting = DaoHelper.getInstance().getSetting("cc10cf13-8fe1-4956-a759-a4dc00b9a7cb");

                AppCompatTextView customField2NameTextView = (AppCompatTextView) view.findViewById(R.id.custom_field_2_name_text_view);
                customField2NameTextView.setText(customField2Setting.getEffectiveValue());

                if (!Utility.isEmpty(time.getCustomField2())) {
                    AppCompatEditText customField2EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_2_edit_text);
                    customField2EditText.setText(time.getCustomField2());
                    customField2EditText.setSelection(time.getCustomField2().length());
                }
            }

            if (groups.getCustomField3UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                customField3Layout.setVisibility(View.GONE);
                ((AppCompatEditText) view.findViewById(R.id.custom_field_3_edit_text)).setText(time.getCustomField3());
            } else {
                customField3Layout.setVisibility(View.VISIBLE);

                Setting customField3Setting = DaoHelper.getInstance().getSetting("b4f43240-69b2-4aaa-a4d8-a4dc00b9bd1c");

                AppCompatTextView customField3NameTextView = (AppCompatTextView) view.findViewById(R.id.custom_field_3_name_text_view);
                customField3NameTextView.setText(customField3Setting.getEffectiveValue());

                if (!Utility.isEmpty(time.getCustomField3())) {
                    AppCompatEditText customFiled3EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_3_edit_text);
                    customFiled3EditText.setText(time.getCustomField3());
                    customFiled3EditText.setSelection(time.getCustomField3().length());
                }
            }

            if (groups.getCustomField4UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                customField4Layout.setVisibility(View.GONE);
                ((AppCompatEditText) view.findViewById(R.id.custom_field_4_edit_text)).setText(time.getCustomField4());
            } else {
                customField4Layout.setVisibility(View.VISIBLE);

                Setting customField4Setting = DaoHelper.getInstance().getSetting("e75aa34e-ab8d-4db9-a349-a4dc00b9d683");

                AppCompatTextView customField4NameTextView = (AppCompatTextView) view.findViewById(R.id.custom_field_4_name_text_view);
                customField4NameTextView.setText(customField4Setting.getEffectiveValue());

                if (!Utility.isEmpty(time.getCustomField4())) {
                    AppCompatEditText customField4EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_4_edit_text);
                    customField4EditText.setText(time.getCustomField4());
                    customField4EditText.setSelection(time.getCustomField4().length());
                }
            }

            if (groups.getCustomField5UnitMode()== AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                customField5Layout.setVisibility(View.GONE);
                ((AppCompatEditText) view.findViewById(R.id.custom_field_5_edit_text)).setText(time.getCustomField5());
            } else {
                customField5Layout.setVisibility(View.VISIBLE);

                Setting customField5Setting = DaoHelper.getInstance().getSetting("4a914839-04e9-4a21-aa10-a4dc00b9f0eb");

                AppCompatTextView customField5NameTextView = (AppCompatTextView) view.findViewById(R.id.custom_field_5_name_text_view);
                customField5NameTextView.setText(customField5Setting.getEffectiveValue());

                if (!Utility.isEmpty(time.getCustomField5())) {
                    AppCompatEditText customField5EditText = (AppCompatEditText) view.findViewById(R.id.custom_field_5_edit_text);
                    customField5EditText.setText(time.getCustomField5());
                    customField5EditText.setSelection(time.getCustomField5().length());
                }
            }
        } catch (Exception e) {
            // Errors are only logged, and the view is still returned with whatever was filled
            // before the failure.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Handles both buttons. The keyboard is hidden first for either one, only Done saves, and
     * either button then closes the fragment in the way it was shown.
     */
    @Override
    public void onClick(View view) {
        AppCompatEditText descriptionEditText = (AppCompatEditText) getView().findViewById(R.id.description_edit_text);
        Utility.hideSoftKeyboard(getApplicationContext(), descriptionEditText.getWindowToken());

        if (view.getId() == R.id.done_button) {
            String value = descriptionEditText.getText().toString();

            // Custom fields are saved before the description because onDescriptionChange may
            // refresh time from the database. That refresh would overwrite field values that were
            // set but not yet saved.
            saveCustomFields();
            // With the description row disabled, its text is ignored and the stored description is
            // left as it was.
            if (RemotePayrollHelper.getInstance().getSelectedGroup().getDescriptionUnitMode() != AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                onDescriptionChange(value);
            }
        }

        // Tablets dismiss the dialog, and phones pop the back-stack entry that shows this
        // fragment.
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Writes all five custom fields only when at least one of them differs from its stored value,
     * then reports RESULT_OK. A null time returns at once.
     */
    private void saveCustomFields() {
        try {
            if (time == null) {
                return;
            }

            AppCompatEditText customField1 = (AppCompatEditText) getView().findViewById(R.id.custom_field_1_edit_text);
            AppCompatEditText customField2 = (AppCompatEditText) getView().findViewById(R.id.custom_field_2_edit_text);
            AppCompatEditText customField3 = (AppCompatEditText) getView().findViewById(R.id.custom_field_3_edit_text);
            AppCompatEditText customField4 = (AppCompatEditText) getView().findViewById(R.id.custom_field_4_edit_text);
            AppCompatEditText customField5 = (AppCompatEditText) getView().findViewById(R.id.custom_field_5_edit_text);

            String customField1Value = customField1.getText().toString();
            String customField2Value = customField2.getText().toString();
            String customField3Value = customField3.getText().toString();
            String customField4Value = customField4.getText().toString();
            String customField5Value = customField5.getText().toString();

            boolean isValueChanged = false;
            // A field counts as changed if it goes from empty to filled, or if a stored value
            // differs from the input ignoring case. Clearing a stored value counts as a change,
            // but a case-only edit such as abc to ABC does not. The else-if chain stops at the
            // first changed field.
            if ((Utility.isEmpty(time.getCustomField1()) && !Utility.isEmpty(customField1Value))
                    || (!Utility.isEmpty(time.getCustomField1()) && !time.getCustomField1().equalsIgnoreCase(customField1Value))) {
                isValueChanged = true;
            } else if ((Utility.isEmpty(time.getCustomField2()) && !Utility.isEmpty(customField2Value))
                    || (!Utility.isEmpty(time.getCustomField2()) && !time.getCustomField2().equalsIgnoreCase(customField2Value))) {
                isValueChanged = true;
            } else if ((Utility.isEmpty(time.getCustomField3()) && !Utility.isEmpty(customField3Value))
                    || (!Utility.isEmpty(time.getCustomField3()) && !time.getCustomField3().equalsIgnoreCase(customField3Value))) {
                isValueChanged = true;
            } else if ((Utility.isEmpty(time.getCustomField4()) && !Utility.isEmpty(customField4Value))
                    || (!Utility.isEmpty(time.getCustomField4()) && !time.getCustomField4().equalsIgnoreCase(customField4Value))) {
                isValueChanged = true;
            } else if ((Utility.isEmpty(time.getCustomField5()) && !Utility.isEmpty(customField5Value))
                    || (!Utility.isEmpty(time.getCustomField5()) && !time.getCustomField5().equalsIgnoreCase(customField5Value))) {
                isValueChanged = true;
            }

            // When nothing changed, nothing is written and no result is set.
            if (!isValueChanged) {
                return;
            }

            try {
                // Attaches the DAO session to this entity so that save can write it.
                time.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                // The flag is set before save, so it is stored together with the new values.
                time.setCustFieldChanged(true);
                // Empty input is stored as an empty string rather than left as it was. The same
                // rule is used for each of the five fields.
                if (!Utility.isEmpty(customField1.getText().toString())) {
                    time.setCustomField1(customField1.getText().toString());
                } else {
                    time.setCustomField1("");
                }

                if (!Utility.isEmpty(customField2.getText().toString())) {
                     time.setCustomField2(customField2.getText().toString());
                } else {
                    time.setCustomField2("");
                }

                if (!Utility.isEmpty(customField3.getText().toString())) {
                     time.setCustomField3(customField3.getText().toString());
                } else {
                    time.setCustomField3("");
                }
                if (!Utility.isEmpty(customField4.getText().toString())) {
                    time.setCustomField4(customField4.getText().toString());
                } else {
                    time.setCustomField4("");
                }
                if (!Utility.isEmpty(customField5.getText().toString())) {
                     time.setCustomField5(customField5.getText().toString());
                } else {
                    time.setCustomField5("");
                }
                time.save();

                // RESULT_OK is set only after a successful save. A failure in save is logged by
                // the inner catch and leaves the result unset.
                setFragmentResult(Activity.RESULT_OK, null);
            } catch (Exception e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Saves a new description under the same changed-value rule as the custom fields, including
     * the case-insensitive comparison, so an unchanged or case-only edit returns without saving.
     */
    private void onDescriptionChange(String value) {
        if (time == null) {
            return;
        }

        boolean isValueChanged = false;
        if ((Utility.isEmpty(time.getDesc()) && !Utility.isEmpty(value))
                || (!Utility.isEmpty(time.getDesc()) && !time.getDesc().equalsIgnoreCase(value))) {
            isValueChanged = true;
        }

        if (!isValueChanged) {
            return;
        }

        try {
            time.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            // Only an entry with a non-null, non-zero id is reloaded from its stored row before
            // the change.
            if(time.getId() != null && time.getId()!=0){
                time.refresh();
            }
            // The description and its changed flag are set after the refresh, so the reload cannot
            // overwrite them.
            time.setDesc(value);
            time.setDescriptionChanged(true);
            time.save();

            // As with the custom fields, the result is set only when this save succeeds.
            setFragmentResult(Activity.RESULT_OK, null);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    // One extra character is allowed so the text watcher can trim it and show the length warning
    private void setEditTextMaxLength(View view, int length) {
        ((AppCompatEditText) view.findViewById(R.id.description_edit_text)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(length + 1)});
    }
}
