/*
 * Displays the coding of one time card as pairs of name and code text, with a done button that
 * pops the fragment back stack. The card must be handed in through setTimeCard before the view is
 * built, because initView reads the field once. Without a card, only the done button is wired and
 * the layout's defaults stay. For a set card, group and employee are filled, the job falls back to
 * a default-coding label, and each other part is written only when the card returns it non-null.
 */
package com.telbeFen.DailyTimeCardEx;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.telbeFen.Database.CertifiedClass;
import com.telbeFen.Database.Department;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.LaborUnion;
import com.telbeFen.Database.LaborUnionClass;
import com.telbeFen.Database.LaborUnionLocal;
import com.telbeFen.Database.Shift;
import com.telbeFen.Database.StandardCategory;
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseFragment;

public class RowInfoFragment extends BaseFragment {

    public static final String CLASS_TAG = "RowInfoFragment";
    public static final String TIME_CARD_ID = "TimeCardId";

    /**
     * Set by the caller and not restored from arguments or saved state; when it is null, initView
     * stops after wiring the done button.
     */
    private TimeCard timeCard;

    /**
     * Must be called before the view is created for the card to appear; a later call does not
     * refresh views that are already filled.
     */
    public void setTimeCard(TimeCard timeCard) {
        this.timeCard = timeCard;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_row_info, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        // The done button is wired before the null check, so the screen can still be closed when
        // no card was set.
        view.findViewById(R.id.done_button).setOnClickListener(this);

        if (timeCard == null) return;


        // Group and employee are dereferenced without a null check, so a card that is set must
        // carry both.
        Groups group = timeCard.getGroups();
        AppCompatTextView groupNameTxtVw = view.findViewById(R.id.group_name_text_view);
        groupNameTxtVw.setText(group.getName());

        Employee employee = timeCard.getEmployee();
        AppCompatTextView employeeNameTxtVw = view.findViewById(R.id.employee_name_text_view);
        // Last name comes first, then one space; for example, last name L and first name F give "L
        // F".
        employeeNameTxtVw.setText(employee.getLastName() + " " + employee.getFirstName());
        AppCompatTextView employeeCodeTxtVw = view.findViewById(R.id.employee_code_text_view);
        // Code lines follow label + " (# " + code + ")". For example, label text X and code 17
        // give "X (# 17)", and every part below reuses this pattern.
        employeeCodeTxtVw.setText(getString(R.string.label_employee) + " (# " + employee.getCode() + ")");

        Job job = timeCard.getJob();
        if (job != null) {
            AppCompatTextView jobNameTxtVw = view.findViewById(R.id.job_name_text_view);
            jobNameTxtVw.setText(job.getName());
            AppCompatTextView jobCodeTxtVw = view.findViewById(R.id.job_code_text_view);
            jobCodeTxtVw.setText(getString(R.string.label_job) + " (# " + job.getCode() + ")");
        } else {
            // Without a job both rows still get text: the default-coding label as the name, and
            // the bare job label with no code suffix as the code line.
            AppCompatTextView jobNameTxtVw = view.findViewById(R.id.job_name_text_view);
            jobNameTxtVw.setText(getString(R.string.label_default_coding));
            AppCompatTextView jobCodeTxtVw = view.findViewById(R.id.job_code_text_view);
            jobCodeTxtVw.setText(getString(R.string.label_job));
        }

        // From here on each part is optional. When the card returns null, both of that part's
        // views keep whatever the layout defines, unlike the job, which always gets a fallback.
        StandardCostCode costCode = timeCard.getStandardCostCode();
        if (costCode != null) {
            AppCompatTextView costNameTxtVw = view.findViewById(R.id.cost_code_name_text_view);
            costNameTxtVw.setText(costCode.getName());
            AppCompatTextView costCodeTxtVw = view.findViewById(R.id.cost_code_code_text_view);
            costCodeTxtVw.setText(getString(R.string.label_cost_code) + " (# " + costCode.getCode() + ")");
        }

        StandardCategory category = timeCard.getStandardCategory();
        if (category != null) {
            AppCompatTextView catNameTxtVw = view.findViewById(R.id.category_name_text_view);
            catNameTxtVw.setText(category.getName());
            AppCompatTextView categoryCodeTxtVw = view.findViewById(R.id.category_code_text_view);
            categoryCodeTxtVw.setText(getString(R.string.label_category) + " (# " + category.getCode() + ")");
        }

        CertifiedClass certifiedClass = timeCard.getCertifiedClass();
        if (certifiedClass != null) {
            AppCompatTextView certClsNameTxtVw = view.findViewById(R.id.certified_class_name_text_view);
            certClsNameTxtVw.setText(certifiedClass.getName());
            AppCompatTextView certClsCodeTxtVw = view.findViewById(R.id.certified_class_code_text_view);
            certClsCodeTxtVw.setText(getString(R.string.label_certified_class) + " (# " + certifiedClass.getCode() + ")");
        }

        GeneralLedgerAccount generalLedgerAccount = timeCard.getGeneralLedgerAccount();
        if (generalLedgerAccount != null) {
            AppCompatTextView gnrlLdgAccNameTxtVw = view.findViewById(R.id.general_ledger_account_name_text_view);
            gnrlLdgAccNameTxtVw.setText(generalLedgerAccount.getName());
            AppCompatTextView gnrlLdgAccCodeTxtVw = view.findViewById(R.id.general_ledger_account_code_text_view);
            gnrlLdgAccCodeTxtVw.setText(getString(R.string.label_general_ledger_account) + " (# " + generalLedgerAccount.getCode() + ")");
        }

        Department department = timeCard.getDepartment();
        if (department != null) {
            AppCompatTextView deptNameTxtVw = view.findViewById(R.id.department_name_text_view);
            deptNameTxtVw.setText(department.getName());
            AppCompatTextView deptmntCodeTxtVw = view.findViewById(R.id.department_code_text_view);
            deptmntCodeTxtVw.setText(getString(R.string.label_department) + " (# " + department.getCode() + ")");
        }

        Shift shift = timeCard.getShift();
        if (shift != null) {
            AppCompatTextView shiftNameTxtVw = view.findViewById(R.id.shift_name_text_view);
            shiftNameTxtVw.setText(shift.getName());
            AppCompatTextView shiftCodeTxtVw = view.findViewById(R.id.shift_code_text_view);
            shiftCodeTxtVw.setText(getString(R.string.label_shift) + " (# " + shift.getCode() + ")");
        }

        // Union, union local and union class are checked independently, so any mix of the three
        // may be shown.
        LaborUnion laborUnion = timeCard.getLaborUnion();
        if (laborUnion != null) {
            AppCompatTextView laborUnionNameTxtVw = view.findViewById(R.id.labor_union_name_text_view);
            laborUnionNameTxtVw.setText(laborUnion.getName());
            AppCompatTextView laborUnionCodeTxtVw = view.findViewById(R.id.labor_union_code_text_view);
            laborUnionCodeTxtVw.setText(getString(R.string.label_union) + " (# " + laborUnion.getCode() + ")");
        }

        LaborUnionLocal laborUnionLocal = timeCard.getLaborUnionLocal();
        if (laborUnionLocal != null) {
            AppCompatTextView laborUnionLocalNameTxtVw = view.findViewById(R.id.labor_union_local_name_text_view);
            laborUnionLocalNameTxtVw.setText(laborUnionLocal.getName());
            AppCompatTextView laborUnionLocalCodeTxtVw = view.findViewById(R.id.labor_union_local_code_text_view);
            laborUnionLocalCodeTxtVw.setText(getString(R.string.label_union_local) + " (# " + laborUnionLocal.getCode() + ")");
        }

        LaborUnionClass laborUnionClass = timeCard.getLaborUnionClass();
        if (laborUnionClass != null) {
            AppCompatTextView laborUnionClassNameTxtVw = view.findViewById(R.id.labor_union_class_name_text_view);
            laborUnionClassNameTxtVw.setText(laborUnionClass.getName());
            AppCompatTextView laborUnionClassCodeTxtVw = view.findViewById(R.id.labor_union_class_code_text_view);
            laborUnionClassCodeTxtVw.setText(getString(R.string.label_union_class) + " (# " + laborUnionClass.getCode() + ")");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.done_button:
                // Leaves by popping the back stack; if the stack has no entry, the pop has nothing
                // to undo.
                getFragmentManager().popBackStack();
                break;
        }
    }
}
