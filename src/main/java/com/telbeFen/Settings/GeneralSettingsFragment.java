/*
 * Shows and edits the general settings screen from the Setting rows stored in the local database.
 * onCreate reads every row once into settingData. initView then fills in the titles and info
 * buttons, checks the radio button that matches each row's effective value, marks locked or global
 * rows read-only, and only after all that attaches the radio group listeners. Each row is matched
 * to its views by comparing its server key, ignoring case, against a fixed set of keys, and the
 * same keys appear again in onClick and onCheckedChanged, so all of these places must change
 * together. A radio change saves the new effective value through the DAO and then sends an
 * UpdateSettings request for that key, while the retention period and the default launch screen
 * are kept only in AppPref.
 */
package com.telbeFen.Settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Setting;
import com.telbeFen.Database.SettingDao;
import com.telbeFen.Help.HelpFragment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.UpdateSettings;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.util.List;

/**
 * Fragment passed as `this` to every description button, lock button, radio group and settings
 * request it sets up, so all clicks, checked changes and request callbacks for this screen come
 * back through its own onClick, onCheckedChanged and onSuccess.
 */
public class GeneralSettingsFragment extends BaseFragment {

    /**
     * Tag passed to LogUtility when a database lookup, a save or the building of a lock message
     * fails, so those failures can be traced in the log.
     */
    public static final String CLASS_TAG = "GeneralSettingsFragment";
    /**
     * Every Setting row, in the order the query returned them. It is assigned only in onCreate and
     * stays null if that query throws. This class never reloads it after a save, so the bind
     * methods only ever see the rows as they were when this field was filled.
     */
    private List<Setting> settingData;

    /**
     * Turns on the options menu and loads all settings before any view exists, so onCreateView can
     * bind straight from memory without its own query.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework never calls onCreateOptionsMenu, and the tablet help
        // menu below would not appear.
        setHasOptionsMenu(true);
        try {
            // A query builder with no conditions returns every row of the Setting table. If it
            // fails, the exception is only printed, settingData stays null, and initView then
            // binds nothing.
            settingData = DaoHelper.getInstance().getDaoSession().getSettingDao().queryBuilder().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the view from the general settings layout through the base class, asks the host to
     * show the sync settings description, and then binds the settings. The cast means the host
     * activity must be a SettingsMenuActivity, because any other host throws ClassCastException
     * here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, R.layout.fragment_general_settings, container, false);

        ((SettingsMenuActivity) getActivity()).showSyncSettingDescription();

        // initView runs after onCreate has filled settingData, so binding can read the rows
        // straight away. The same view is passed through so every findViewById call searches this
        // fragment's layout.
        initView(view);

        return view;
    }

    /**
     * The order of the four calls matters. Values are checked while no OnCheckedChangeListener is
     * attached, so the setChecked calls made during binding neither save rows nor send update
     * requests. If the listeners were attached first, opening the screen would save every setting
     * and send it to the server again. displayLock runs after bindSettingStatus, so disabled
     * radios still show the stored choice.
     */
    @Override
    public void initView(View view) {
        // When the rows failed to load, nothing is bound and no listener is attached, so the
        // screen keeps its layout defaults and radio changes made on it are not saved.
        if(settingData == null)
            return;
        bindGeneralSettingsValue(view);
        bindSettingStatus(view);
        displayLock(view);
        findViewByIdAndSetCheckedChangeListener(view);

    }

    /**
     * The menu is built only on tablets. It reuses the shared app settings menu, hides the
     * add-account and clear-log items through base helpers, and adjusts the help item, whose
     * clicks onClick handles under menu_help.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (BaseActivity.isTablet) {
            inflater.inflate(R.menu.app_setting_menu, menu);
            hideOptionMenuItem(menu.findItem(R.id.menu_add_account));
            hideOptionMenuItem(menu.findItem(R.id.menu_clear_log));
            modifyHelpOptionMenuItem(menu.findItem(R.id.menu_help));
        }
    }

    /**
     * The action bar title is set here, once the host activity exists, using the general settings
     * label resource.
     */
    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        setActionBarTitle(getString(R.string.label_general_settings));
    }

    /**
     * Receives the result of the default-screen picker. Only RESULT_OK is handled, and only for
     * request code 1037, the code registered in onDefaultScreenNameClick. The chosen name is only
     * written to the label here, because this method stores nothing in AppPref.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, or any result other than RESULT_OK, returns before data is read, so
        // the label keeps its current text.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            // result of the default screen picker
            case 1037:
                // The picker returns the display name in the ScreenName extra. A value that
                // Utility.isEmpty rejects leaves the current label unchanged.
                String defaultScreenName = data.getStringExtra("ScreenName");
                if (!Utility.isEmpty(defaultScreenName)) {
                    // The label is looked up through getView on each result instead of being kept
                    // in a field, so the lookup always uses the fragment's current view.
                    AppCompatTextView defaultScreenTextView = (AppCompatTextView) getView()
                            .findViewById(R.id.default_screen_name);
                    defaultScreenTextView.setText(defaultScreenName);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Fills in the title, the subtitle and an optional info button for each known setting row. The
     * row's server key selects which pair of text views to use, and keys with no branch are
     * skipped. The info button is made visible, given the label_info text and the icon font only
     * when the row has a description, so rows without one keep the button as the layout defines
     * it. Clicks on it reach onClick, which maps the button id back to the same key.
     */
    private void bindGeneralSettingsValue(View view) {
        // Each key writes to its own views, so the order of the rows does not matter. If two rows
        // share a key, the later row's title and subtitle overwrite the earlier one's.
        for (int i = 0; i < settingData.size(); i++) {
            String serverKey = settingData.get(i).getServerKey();
            String title = settingData.get(i).getTitle();
            String subTitle = settingData.get(i).getSubtitle();
            String description = settingData.get(i).getDesc();
            // The key is compared ignoring case, so "16BDEBE9-..." matches as well. Every row
            // needs a non-null server key, because equalsIgnoreCase is called on it.
            if (serverKey.equalsIgnoreCase("16bdebe9-b78e-4cf4-807e-a3550118f911")) {
                AppCompatButton descriptionButton = (AppCompatButton) view
                        .findViewById(R.id.batch_time_description);
                // The info button is shown only when the row has description text; otherwise it
                // stays as the layout defines it.
                if (!Utility.isEmpty(description)) {
                    descriptionButton.setVisibility(View.VISIBLE);
                    descriptionButton.setText(getString(R.string.label_info));
                    // The font comes from the shared RemotePayrollHelper instance, and the
                    // label_info text set just above is drawn in it.
                    descriptionButton.setTypeface(RemotePayrollHelper.getInstance()
                            .getAwesomeFont());
                    // Registering the fragment here is what lets onClick receive this button, and
                    // onClick maps its id back to this row's key.
                    descriptionButton.setOnClickListener(this);
                }
                AppCompatTextView batchTimetitleTextView = (AppCompatTextView) view
                        .findViewById(R.id.batch_time_text_view);
                AppCompatTextView batchTimeSubtitleTextView = (AppCompatTextView) view
                        .findViewById(R.id.hh2_batch_time_text_view);
                // The title and subtitle are set whether or not a description exists, so every
                // known row shows its server-provided labels.
                batchTimetitleTextView.setText(title);
                batchTimeSubtitleTextView.setText(subTitle);

            } else if (serverKey.equalsIgnoreCase("56c419d8-8c49-4154-9a90-a3550119268f")) {
                AppCompatButton descriptionButton = (AppCompatButton) view
                        .findViewById(R.id.log_all_description);
                if (!Utility.isEmpty(description)) {
                    descriptionButton.setVisibility(View.VISIBLE);
                    descriptionButton.setText(getString(R.string.label_info));
                    descriptionButton.setTypeface(RemotePayrollHelper.getInstance()
                            .getAwesomeFont());
                    descriptionButton.setOnClickListener(this);
                }
                AppCompatTextView logAlltitleTextView = (AppCompatTextView) view
                        .findViewById(R.id.log_all_text_view);
                AppCompatTextView logAllSubtitleTextView = (AppCompatTextView) view
                        .findViewById(R.id.hh2_log_all_text_view);
                logAlltitleTextView.setText(title);
                logAllSubtitleTextView.setText(subTitle);
            } else if (serverKey.equalsIgnoreCase("f4805eaf-7520-4917-b5dc-a3d3012007c9")) {
                AppCompatButton descriptionButton = (AppCompatButton) view
                        .findViewById(R.id.time_entry_wizard_description);
                if (!Utility.isEmpty(description)) {
                    descriptionButton.setVisibility(View.VISIBLE);
                    descriptionButton.setText(getString(R.string.label_info));
                    descriptionButton.setTypeface(RemotePayrollHelper.getInstance()
                            .getAwesomeFont());
                    descriptionButton.setOnClickListener(this);
                }
                AppCompatTextView timeEntryWizardTitleTextView = (AppCompatTextView) view
                        .findViewById(R.id.time_entry_wizard_text_view);
                AppCompatTextView timeEntryWizardSubTitleTextView = (AppCompatTextView) view
                        .findViewById(R.id.hh2_time_entry_wizard_text_view);
                timeEntryWizardTitleTextView.setText(title);
                timeEntryWizardSubTitleTextView.setText(subTitle);
            } else if (serverKey.equalsIgnoreCase("2c967ac5-25b7-43cc-a89a-a37d01572251")) {
                AppCompatButton descriptionButton = (AppCompatButton) view
                        .findViewById(R.id.signature_approval_description);
                if (!Utility.isEmpty(description)) {
                    descriptionButton.setVisibility(View.VISIBLE);
                    descriptionButton.setText(getString(R.string.label_info));
                    descriptionButton.setTypeface(RemotePayrollHelper.getInstance()
                            .getAwesomeFont());
                    descriptionButton.setOnClickListener(this);
                }
                AppCompatTextView signatureApprovalTitleTextView = (AppCompatTextView) view
                        .findViewById(R.id.signature_approval_text_view);
                AppCompatTextView signatureApprovalSubTitleTextView = (AppCompatTextView) view
                        .findViewById(R.id.hh2_signature_approval_text_view);
                signatureApprovalTitleTextView.setText(title);
                signatureApprovalSubTitleTextView.setText(subTitle);
            } else if (serverKey.equalsIgnoreCase("53bc3a39-13f8-e311-8cf0-000c29a46b2e")) {
                // The week-end description button has the id ween_end_description, and onClick
                // matches the same id, so both places must keep that spelling.
                AppCompatButton descriptionButton = (AppCompatButton) view
                        .findViewById(R.id.ween_end_description);
                if (!Utility.isEmpty(description)) {
                    descriptionButton.setVisibility(View.VISIBLE);
                    descriptionButton.setText(getString(R.string.label_info));
                    descriptionButton.setTypeface(RemotePayrollHelper.getInstance()
                            .getAwesomeFont());
                    descriptionButton.setOnClickListener(this);
                }
                AppCompatTextView weekEndTitleTextView = (AppCompatTextView) view
                        .findViewById(R.id.week_end_text_view);
                AppCompatTextView weekEndSubTitleTextView = (AppCompatTextView) view
                        .findViewById(R.id.hh2_week_end_text_view);
                weekEndTitleTextView.setText(title);
                weekEndSubTitleTextView.setText(subTitle);

            } else if (serverKey.equalsIgnoreCase("f7039ff9-12f8-e311-8cf0-000c29a46b2e")) {
                AppCompatButton descriptionButton = (AppCompatButton) view
                        .findViewById(R.id.default_week_description);
                if (!Utility.isEmpty(description)) {
                    descriptionButton.setVisibility(View.VISIBLE);
                    descriptionButton.setText(getString(R.string.label_info));
                    descriptionButton.setTypeface(RemotePayrollHelper.getInstance()
                            .getAwesomeFont());
                    descriptionButton.setOnClickListener(this);
                }
                AppCompatTextView defaultWeekTitleTextView = (AppCompatTextView) view
                        .findViewById(R.id.default_week_text_view);
                AppCompatTextView defaultWeekSubTitleTextView = (AppCompatTextView) view
                        .findViewById(R.id.hh2_default_week_text_view);
                defaultWeekTitleTextView.setText(title);
                defaultWeekSubTitleTextView.setText(subTitle);
            } else if (serverKey.equalsIgnoreCase("4aa25bd2-172c-45f8-aefa-a49f00d79c92")) {
                AppCompatButton descriptionButton = (AppCompatButton) view
                        .findViewById(R.id.cache_time_description);
                if (!Utility.isEmpty(description)) {
                    descriptionButton.setVisibility(View.VISIBLE);
                    descriptionButton.setText(getString(R.string.label_info));
                    descriptionButton.setTypeface(RemotePayrollHelper.getInstance()
                            .getAwesomeFont());
                    descriptionButton.setOnClickListener(this);
                }
                AppCompatTextView cacheTimeTitleTextView = (AppCompatTextView) view
                        .findViewById(R.id.cache_time_text_view);
                AppCompatTextView cacheTimeSubTitleTextView = (AppCompatTextView) view
                        .findViewById(R.id.hh2_cache_time_text_view);
                cacheTimeTitleTextView.setText(title);
                cacheTimeSubTitleTextView.setText(subTitle);
            } else if (serverKey.equalsIgnoreCase("a384dcdf-efca-4784-90c3-a4b900bef0c0")) {
                AppCompatButton descriptionButton = (AppCompatButton) view
                        .findViewById(R.id.allow_negative_time_description);
                if (!Utility.isEmpty(description)) {
                    descriptionButton.setVisibility(View.VISIBLE);
                    descriptionButton.setText(getString(R.string.label_info));
                    descriptionButton.setTypeface(RemotePayrollHelper.getInstance()
                            .getAwesomeFont());
                    descriptionButton.setOnClickListener(this);
                }
                AppCompatTextView allowNegativeTimeTitleTextView = (AppCompatTextView) view
                        .findViewById(R.id.allow_negative_time_text_view);
                AppCompatTextView allowNegativeTimeSubTitleTextView = (AppCompatTextView) view
                        .findViewById(R.id.hh2_allow_negative_time_text_view);
                allowNegativeTimeTitleTextView.setText(title);
                allowNegativeTimeSubTitleTextView.setText(subTitle);
            } else if (serverKey.equalsIgnoreCase("6abd053b-b1af-4797-bf93-a4b900be067d")) {
                AppCompatButton descriptionButton = (AppCompatButton) view
                        .findViewById(R.id.allow_quick_view_description);
                if (!Utility.isEmpty(description)) {
                    descriptionButton.setVisibility(View.VISIBLE);
                    descriptionButton.setText(getString(R.string.label_info));
                    descriptionButton.setTypeface(RemotePayrollHelper.getInstance()
                            .getAwesomeFont());
                    descriptionButton.setOnClickListener(this);
                }
                AppCompatTextView allowQuickViewTitleTextView = (AppCompatTextView) view
                        .findViewById(R.id.allow_quick_view_text_view);
                AppCompatTextView allowQuickViewSubTitleTextView = (AppCompatTextView) view
                        .findViewById(R.id.hh2_quick_view_text_view);
                allowQuickViewTitleTextView.setText(title);
                allowQuickViewSubTitleTextView.setText(subTitle);
            } else if (serverKey.equalsIgnoreCase("a84a78a9-1838-4e60-9cce-a4b50102fac9")) {
                AppCompatButton descriptionButton = (AppCompatButton) view
                        .findViewById(R.id.allow_coding_to_close_jobs_description);
                if (!Utility.isEmpty(description)) {
                    descriptionButton.setVisibility(View.VISIBLE);
                    descriptionButton.setText(getString(R.string.label_info));
                    descriptionButton.setTypeface(RemotePayrollHelper.getInstance()
                            .getAwesomeFont());
                    descriptionButton.setOnClickListener(this);
                }
                AppCompatTextView allowCodingToCloseJobTextView = (AppCompatTextView) view
                        .findViewById(R.id.allow_coding_to_close_jobs_text_view);
                AppCompatTextView allowCodingToCloseJobSubTitleTextView = (AppCompatTextView) view
                        .findViewById(R.id.hh2_coding_to_close_jobs_text_view);
                allowCodingToCloseJobTextView.setText(title);
                allowCodingToCloseJobSubTitleTextView.setText(subTitle);
            } else if (serverKey.equalsIgnoreCase("bb44f1cb-c0d9-4af8-9d29-a50000b1a3ae")) {
                AppCompatButton descriptionButton = (AppCompatButton) view
                        .findViewById(R.id.labor_detail_format_description);
                if (!Utility.isEmpty(description)) {
                    descriptionButton.setVisibility(View.VISIBLE);
                    descriptionButton.setText(getString(R.string.label_info));
                    descriptionButton.setTypeface(RemotePayrollHelper.getInstance()
                            .getAwesomeFont());
                    descriptionButton.setOnClickListener(this);
                }
                AppCompatTextView laborDetailFormatTitleTextview = (AppCompatTextView) view
                        .findViewById(R.id.labor_detail_format_text_view);
                AppCompatTextView laborDetailFormatSubtitleTextview = (AppCompatTextView) view
                        .findViewById(R.id.hh2_labor_detail_format_text_view);
                laborDetailFormatTitleTextview.setText(title);
                laborDetailFormatSubtitleTextview.setText(subTitle);
            } else if (serverKey.equalsIgnoreCase("e2480836-8575-48e0-a87a-a7160105fcca")) {
                AppCompatButton descriptionButton = (AppCompatButton) view
                        .findViewById(R.id.view_job_cost_financial_description);
                if (!Utility.isEmpty(description)) {
                    descriptionButton.setVisibility(View.VISIBLE);
                    descriptionButton.setText(getString(R.string.label_info));
                    descriptionButton.setTypeface(RemotePayrollHelper.getInstance()
                            .getAwesomeFont());
                    descriptionButton.setOnClickListener(this);
                }
                AppCompatTextView viewJobCostFinancialTitleTextview = (AppCompatTextView) view
                        .findViewById(R.id.view_job_cost_financials_text_view);
                // From this branch onward the subtitle views use the *_sub_title_text_view ids
                // instead of the hh2_ prefix used by the earlier rows.
                AppCompatTextView viewJobCostFinancialSubtitleTextview = (AppCompatTextView) view
                        .findViewById(R.id.view_job_cost_financials_sub_title_text_view);
                viewJobCostFinancialTitleTextview.setText(title);
                viewJobCostFinancialSubtitleTextview.setText(subTitle);
            } else if (serverKey.equalsIgnoreCase("ca4275de-b3e9-4fcf-a565-a4b900a21460")) {
                AppCompatButton descriptionButton = (AppCompatButton) view
                        .findViewById(R.id.equipment_revenue_description);
                if (!Utility.isEmpty(description)) {
                    descriptionButton.setVisibility(View.VISIBLE);
                    descriptionButton.setText(getString(R.string.label_info));
                    descriptionButton.setTypeface(RemotePayrollHelper.getInstance()
                            .getAwesomeFont());
                    descriptionButton.setOnClickListener(this);
                }
                AppCompatTextView equipmentRevenueTitleTextview = (AppCompatTextView) view
                        .findViewById(R.id.equipment_revenue_text_view);
                AppCompatTextView equipmentRevenueSubtitleTextview = (AppCompatTextView) view
                        .findViewById(R.id.equipment_revenue_sub_title_text_view);
                equipmentRevenueTitleTextview.setText(title);
                equipmentRevenueSubtitleTextview.setText(subTitle);
            } else if (serverKey.equalsIgnoreCase("751b42cb-17d4-4d37-9a8e-a72400fe176a")) {
                AppCompatButton descriptionButton = (AppCompatButton) view
                        .findViewById(R.id.codes_to_un_started_job_description);
                if (!Utility.isEmpty(description)) {
                    descriptionButton.setVisibility(View.VISIBLE);
                    descriptionButton.setText(getString(R.string.label_info));
                    descriptionButton.setTypeface(RemotePayrollHelper.getInstance()
                            .getAwesomeFont());
                    descriptionButton.setOnClickListener(this);
                }
                AppCompatTextView unStartedTitleTextview = (AppCompatTextView) view
                        .findViewById(R.id.codes_to_un_started_job_text_view);
                AppCompatTextView unStartedSubtitleTextview = (AppCompatTextView) view
                        .findViewById(R.id.codes_to_un_started_job_sub_title_text_view);
                unStartedTitleTextview.setText(title);
                unStartedSubtitleTextview.setText(subTitle);
            } else if (serverKey.equalsIgnoreCase("af38ec8c-a1ae-465a-ac57-a76200d4ab2f")) {
                AppCompatButton descriptionButton = (AppCompatButton) view
                        .findViewById(R.id.show_default_union_class_description);
                if (!Utility.isEmpty(description)) {
                    descriptionButton.setVisibility(View.VISIBLE);
                    descriptionButton.setText(getString(R.string.label_info));
                    descriptionButton.setTypeface(RemotePayrollHelper.getInstance()
                            .getAwesomeFont());
                    descriptionButton.setOnClickListener(this);
                }
                AppCompatTextView showDefaultUnionClassTitleTextview = (AppCompatTextView) view
                        .findViewById(R.id.show_default_union_class_text_view);
                AppCompatTextView showDefaultUnionClassSubtitleTextview = (AppCompatTextView) view
                        .findViewById(R.id.show_default_union_class_sub_title_text_view);
                showDefaultUnionClassTitleTextview.setText(title);
                showDefaultUnionClassSubtitleTextview.setText(subTitle);
            } else if (serverKey.equalsIgnoreCase("56fbfd20-209e-4c42-983f-a80300b4ba61")) {
                AppCompatButton descriptionButton = (AppCompatButton) view
                        .findViewById(R.id.attendance_favorite_description);
                if (!Utility.isEmpty(description)) {
                    descriptionButton.setVisibility(View.VISIBLE);
                    descriptionButton.setText(getString(R.string.label_info));
                    descriptionButton.setTypeface(RemotePayrollHelper.getInstance()
                            .getAwesomeFont());
                    descriptionButton.setOnClickListener(this);
                }
                AppCompatTextView attendanceFavoriteTitleTextview = (AppCompatTextView) view
                        .findViewById(R.id.attendance_favorite_text_view);
                AppCompatTextView attendanceFavoriteSubtitleTextview = (AppCompatTextView) view
                        .findViewById(R.id.attendance_favorite_sub_title_text_view);
                attendanceFavoriteTitleTextview.setText(title);
                attendanceFavoriteSubtitleTextview.setText(subTitle);
            } else if (serverKey.equalsIgnoreCase("210af3f9-5785-46fb-8fc1-a77100cba46e")) {
                AppCompatButton descriptionButton = (AppCompatButton) view
                        .findViewById(R.id.auto_show_signature_description);
                if (!Utility.isEmpty(description)) {
                    descriptionButton.setVisibility(View.VISIBLE);
                    descriptionButton.setText(getString(R.string.label_info));
                    descriptionButton.setTypeface(RemotePayrollHelper.getInstance()
                            .getAwesomeFont());
                    descriptionButton.setOnClickListener(this);
                }
                AppCompatTextView autoShowSignatureTitleTextview = (AppCompatTextView) view
                        .findViewById(R.id.auto_show_signature_text_view);
                AppCompatTextView autoShowSignatureSubtitleTextview = (AppCompatTextView) view
                        .findViewById(R.id.auto_show_signature_sub_title_text_view);
                autoShowSignatureTitleTextview.setText(title);
                autoShowSignatureSubtitleTextview.setText(subTitle);
            }

        }

    }

    /**
     * Routes every click this fragment registered. Each description button calls
     * setDescriptionMessage, and each lock button calls showLockMessage, with the same server key
     * that was used when its row was bound. A new setting therefore needs a pair of cases here as
     * well as branches in the bind methods. The default-screen label opens the picker, and the
     * help item first needs a network connection.
     */
    @Override
    public void onClick(View view) {
        // Unregistered ids fall through to default and do nothing, so a button that is visible but
        // missing here is silently ignored.
        switch (view.getId()) {
            case R.id.batch_time_description:
                setDescriptionMessage("16bdebe9-b78e-4cf4-807e-a3550118f911");
                break;
            case R.id.batch_time_lock:
                showLockMessage("16bdebe9-b78e-4cf4-807e-a3550118f911");
                break;
            case R.id.log_all_description:
                setDescriptionMessage("56c419d8-8c49-4154-9a90-a3550119268f");
                break;
            case R.id.log_all_activity_lock:
                showLockMessage("56c419d8-8c49-4154-9a90-a3550119268f");
                break;
            case R.id.time_entry_wizard_description:
                setDescriptionMessage("f4805eaf-7520-4917-b5dc-a3d3012007c9");
                break;
            case R.id.time_entry_wizard_lock:
                showLockMessage("f4805eaf-7520-4917-b5dc-a3d3012007c9");
                break;
            case R.id.signature_approval_description:
                setDescriptionMessage("2c967ac5-25b7-43cc-a89a-a37d01572251");
                break;
            case R.id.signature_approval_lock:
                showLockMessage("2c967ac5-25b7-43cc-a89a-a37d01572251");
                break;
            // This case matches ween_end_description, the id the bind method uses for the week-end
            // info button.
            case R.id.ween_end_description:
                setDescriptionMessage("53bc3a39-13f8-e311-8cf0-000c29a46b2e");
                break;
            case R.id.week_end_lock:
                showLockMessage("53bc3a39-13f8-e311-8cf0-000c29a46b2e");
                break;
            case R.id.default_week_description:
                setDescriptionMessage("f7039ff9-12f8-e311-8cf0-000c29a46b2e");
                break;
            case R.id.default_week_lock:
                showLockMessage("f7039ff9-12f8-e311-8cf0-000c29a46b2e");
                break;
            case R.id.cache_time_description:
                setDescriptionMessage("4aa25bd2-172c-45f8-aefa-a49f00d79c92");
                break;
            case R.id.cache_time_lock:
                showLockMessage("4aa25bd2-172c-45f8-aefa-a49f00d79c92");
                break;

            case R.id.allow_negative_time_description:
                setDescriptionMessage("a384dcdf-efca-4784-90c3-a4b900bef0c0");
                break;
            case R.id.allow_negative_time_lock:
                showLockMessage("a384dcdf-efca-4784-90c3-a4b900bef0c0");
                break;
            case R.id.allow_quick_view_description:
                setDescriptionMessage("6abd053b-b1af-4797-bf93-a4b900be067d");
                break;
            // The quick-view lock button has the id allow_quick_time_lock, the same id displayLock
            // makes visible.
            case R.id.allow_quick_time_lock:
                showLockMessage("6abd053b-b1af-4797-bf93-a4b900be067d");
                break;
            case R.id.allow_coding_to_close_jobs_description:
                setDescriptionMessage("a84a78a9-1838-4e60-9cce-a4b50102fac9");
                break;
            case R.id.allow_coding_to_close_jobs_lock:
                showLockMessage("a84a78a9-1838-4e60-9cce-a4b50102fac9");
                break;
            case R.id.labor_detail_format_description:
                setDescriptionMessage("bb44f1cb-c0d9-4af8-9d29-a50000b1a3ae");
                break;
            case R.id.labor_detail_format_lock:
                showLockMessage("bb44f1cb-c0d9-4af8-9d29-a50000b1a3ae");
                break;
            case R.id.show_default_union_class_description:
                setDescriptionMessage("af38ec8c-a1ae-465a-ac57-a76200d4ab2f");
                break;
            case R.id.show_default_union_class_lock:
                showLockMessage("af38ec8c-a1ae-465a-ac57-a76200d4ab2f");
                break;

            case R.id.equipment_revenue_description:
                setDescriptionMessage("ca4275de-b3e9-4fcf-a565-a4b900a21460");
                break;

            case R.id.equipment_revenue_lock:
                showLockMessage("ca4275de-b3e9-4fcf-a565-a4b900a21460");
                break;
            case R.id.codes_to_un_started_job_description:
                setDescriptionMessage("751b42cb-17d4-4d37-9a8e-a72400fe176a");
                break;
            case R.id.codes_to_un_started_job_lock:
                showLockMessage("751b42cb-17d4-4d37-9a8e-a72400fe176a");
                break;
            case R.id.view_job_cost_financial_description:
                setDescriptionMessage("e2480836-8575-48e0-a87a-a7160105fcca");
                break;
            case R.id.view_job_cost_financial_lock:
                showLockMessage("e2480836-8575-48e0-a87a-a7160105fcca");
                break;
            case R.id.attendance_favorite_description:
                setDescriptionMessage("56fbfd20-209e-4c42-983f-a80300b4ba61");
                break;
            case R.id.attendance_favorite_lock:
                showLockMessage("56fbfd20-209e-4c42-983f-a80300b4ba61");
                break;
            case R.id.auto_show_signature_description:
                setDescriptionMessage("210af3f9-5785-46fb-8fc1-a77100cba46e");
                break;
            case R.id.auto_show_signature_lock:
                showLockMessage("210af3f9-5785-46fb-8fc1-a77100cba46e");
                break;
            // The label's click listener is registered in bindSettingStatus rather than in
            // bindGeneralSettingsValue.
            case R.id.default_screen_name:
                onDefaultScreenNameClick();
                break;
            case R.id.menu_help:
                // Help is refused when there is no network, and the authentication error dialog is
                // shown instead. showHelp then applies its own first-sync check before opening
                // anything.
                if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                    showWarningDialog(getString(R.string.label_authentication_error),
                            getString(R.string.msg_authentication_error));
                    return;
                }
                showHelp();
                break;

            default:
                break;
        }
    }

    /**
     * Reads the row again from the database by server key, instead of taking it from settingData,
     * and shows its description in a warning dialog. A missing row or a null description shows
     * nothing. unique() throws when more than one row has the key, and that failure, like any
     * other, is only logged.
     */
    private void setDescriptionMessage(String instanceId) {
        try {
            // An in() condition with a single value works as an equality match on ServerKey.
            Setting setting = DaoHelper.getInstance().getDaoSession().getSettingDao()
                    .queryBuilder().where(SettingDao.Properties.ServerKey.in(instanceId)).unique();
            if(setting == null || setting.getDesc() == null)
                return;
            showWarningDialog(setting.getDesc());
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Builds the lock explanation and shows it in a warning dialog. It uses the global-lock
     * message when the row is global and the general lock message otherwise, then appends the
     * administrator's name and phone from AppPref. For a message M, name N and phone P the text is
     * M + N + " " + P, with no separator between the message and the name, so any spacing must
     * come from the string resource.
     */
    private void showLockMessage(String instanceId) {
        try {
            Setting setting = DaoHelper.getInstance().getDaoSession().getSettingDao()
                    .queryBuilder().where(SettingDao.Properties.ServerKey.in(instanceId)).unique();
            // A key with no row in the database shows no dialog at all.
            if(setting == null)
                return;
            boolean isGlobal = setting.getIsGlobal();
            String lockHhSetting = getString(R.string.setting_lock__message);
            if (isGlobal) {
                lockHhSetting = getString(R.string.global_setting_lock__message);
            }
            // The administrator's name and phone are read from AppPref each time the dialog opens,
            // so values changed by a sync appear without reopening the screen.
            AppPref appPref = AppPref.getInstance();
            lockHhSetting = lockHhSetting.concat(appPref.getValue("AdministratorName"));
            lockHhSetting = lockHhSetting.concat(" ").concat(appPref.getValue("AdministratorPhone"));

            showWarningDialog(lockHhSetting);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Opens help only after the first sync has completed; otherwise it shows the same
     * authentication error used when offline. On tablets it also schedules a screenshot of the
     * activity and stores the file path under CapturedScreenShotUri, then shows the help dialog.
     * On phones launchHelpFragment does nothing, so this method has no visible effect there beyond
     * the check.
     */
    private void showHelp() {

        if (!AppPref.getInstance().getStatus("IsFirstSyncCompleted")) {
            showWarningDialog(getString(R.string.label_authentication_error),
                    getString(R.string.msg_authentication_error));
            return;
        }
        if (BaseActivity.isTablet) {
            // The scroll view is used only as something to post to; any attached view would queue
            // the runnable on the same main thread.
            ScrollView scrollView = (ScrollView) getView().findViewById(R.id.scrollView1);
            // capture the screen for the help screen once layout is done
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap screenShot = Utility.captureActivity(getActivity());
                    Uri screenShotUri = null;
                    // A null bitmap skips writing the file. If writing the help file throws, the
                    // error is printed and the URI stays null, so the value stored in AppPref
                    // keeps its previous contents.
                    if (screenShot != null) {
                        try {
                            screenShotUri = Utility.getHelpFileUri(
                                    getApplicationContext(), screenShot);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (screenShotUri != null) {
                        // Only the encoded path of the URI is stored, not the full URI string.
                        AppPref.getInstance().setValue("CapturedScreenShotUri",
                                screenShotUri.getEncodedPath());
                    }
                }
            });
        }
        launchHelpFragment();

    }

    /**
     * Opens the default screen picker and registers request code 1037, which onActivityResult
     * matches when the result comes back. Tablets show the picker as a dialog; phones load it as a
     * regular fragment through the base class.
     */
    private void onDefaultScreenNameClick() {
        DefaultScreenFragment defaultScreenFragment = new DefaultScreenFragment();
        defaultScreenFragment.setFragmentResultListener(this, 1037);
        if (BaseActivity.isTablet) {
            defaultScreenFragment.show(getFragmentManager(), DefaultScreenFragment.CLASS_TAG);
        } else {
            loadFragment(defaultScreenFragment, DefaultScreenFragment.CLASS_TAG, true);
        }
    }

    /**
     * Shows help as a dialog only on tablets and passes it the screen name General Setting. On
     * phones nothing happens.
     */
    private void launchHelpFragment() {
        if (BaseActivity.isTablet) {
            FragmentManager ft = getFragmentManager();
            HelpFragment helpFragment = new HelpFragment();
            helpFragment.setScreenName("General Setting");
            helpFragment.show(ft, HelpFragment.CLASS_TAG);
        }
    }

    /**
     * Checks the radio button that matches each row's effective value, then binds two values kept
     * only in AppPref: the old-data retention period and the default launch screen label. On/off
     * rows treat exactly "1" as on and any other value as off. Multi-choice rows map each number
     * to one button. A value outside that map leaves the group with nothing checked, except on the
     * week-end row, which falls back to Friday.
     */
    private void bindSettingStatus(View view) {
        AppPref appPref = AppPref.getInstance();
        for (int i = 0; i < settingData.size(); i++) {
            Setting setting = settingData.get(i);
           // A null entry ends the whole method, which also skips the remaining rows and the
           // AppPref bindings after the loop.
           if(setting == null)
               return;
            String serverKey = setting.getServerKey();
            // The effective value is the stored text code for the current choice, and it must be
            // non-null because equalsIgnoreCase is called on it in each branch.
            String effectiveValue = setting.getEffectiveValue();
            if (serverKey.equalsIgnoreCase("16bdebe9-b78e-4cf4-807e-a3550118f911")) {
                // For example, a value of "1" checks batch_time_on, while "0", "true" or an empty
                // string checks batch_time_off.
                if (effectiveValue.equalsIgnoreCase("1")) {
                    AppCompatRadioButton batchTimeOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.batch_time_on);
                    batchTimeOnRadioButton.setChecked(true);
                } else {
                    AppCompatRadioButton batchTimeOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.batch_time_off);
                    batchTimeOffRadioButton.setChecked(true);
                }
            } else if (serverKey.equalsIgnoreCase("56c419d8-8c49-4154-9a90-a3550119268f")) {
                if (effectiveValue.equalsIgnoreCase("1")) {
                    AppCompatRadioButton batchTimeOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.log_all_on);
                    batchTimeOnRadioButton.setChecked(true);
                } else {
                    AppCompatRadioButton batchTimeOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.log_all_off);
                    batchTimeOffRadioButton.setChecked(true);
                }
            } else if (serverKey.equalsIgnoreCase("f4805eaf-7520-4917-b5dc-a3d3012007c9")) {
                if (effectiveValue.equalsIgnoreCase("1")) {
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.time_entry_wizard_on);
                    timeEntryWizardOnRadioButton.setChecked(true);
                } else {
                    AppCompatRadioButton timeEntryWizardOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.time_entry_wizard_off);
                    timeEntryWizardOffRadioButton.setChecked(true);
                }
            } else if (serverKey.equalsIgnoreCase("2c967ac5-25b7-43cc-a89a-a37d01572251")) {
                // Signature approval uses "1" for daily and "2" for weekly. Any other value leaves
                // both buttons unchecked. onCheckedChanged writes the same codes back.
                if (effectiveValue.equalsIgnoreCase("1")) {
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.signature_approval_daily);
                    timeEntryWizardOnRadioButton.setChecked(true);

                } else if (effectiveValue.equalsIgnoreCase("2")) {
                    AppCompatRadioButton timeEntryWizardOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.signature_approval_weekly);
                    timeEntryWizardOffRadioButton.setChecked(true);
                }
            } else if (serverKey
                    .equalsIgnoreCase("f7039ff9-12f8-e311-8cf0-000c29a46b2e")) {
                // For the default week, "1" checks current_week_off and "2" checks
                // previous_week_on. onCheckedChanged uses the same mapping when it saves.
                if (effectiveValue.equalsIgnoreCase("1")) {
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.current_week_off);
                    timeEntryWizardOnRadioButton.setChecked(true);

                } else if (effectiveValue.equalsIgnoreCase("2")) {
                    AppCompatRadioButton timeEntryWizardOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.previous_week_on);
                    timeEntryWizardOffRadioButton.setChecked(true);
                }
            } else if (serverKey.equalsIgnoreCase("53bc3a39-13f8-e311-8cf0-000c29a46b2e")) {
                // The week end is stored as a day number from 1 to 7, starting with Sunday. For
                // example, "4" checks wednesday, while "0", "8" or any text checks friday through
                // the final else.
                if (effectiveValue.equalsIgnoreCase("1")) {
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.sunday);
                    timeEntryWizardOnRadioButton.setChecked(true);
                } else if (effectiveValue.equalsIgnoreCase("2")) {
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.monday);
                    timeEntryWizardOnRadioButton.setChecked(true);
                } else if (effectiveValue.equalsIgnoreCase("3")) {
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.tuesday);
                    timeEntryWizardOnRadioButton.setChecked(true);
                } else if (effectiveValue.equalsIgnoreCase("4")) {
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.wednesday);
                    timeEntryWizardOnRadioButton.setChecked(true);
                } else if (effectiveValue.equalsIgnoreCase("5")) {
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.thursday);
                    timeEntryWizardOnRadioButton.setChecked(true);
                } else if (effectiveValue.equalsIgnoreCase("6")) {
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.friday);
                    timeEntryWizardOnRadioButton.setChecked(true);
                } else if (effectiveValue.equalsIgnoreCase("7")) {
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.saturday);
                    timeEntryWizardOnRadioButton.setChecked(true);
                } else {
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.friday);
                    timeEntryWizardOnRadioButton.setChecked(true);
                }
            } else if (serverKey.equalsIgnoreCase("4aa25bd2-172c-45f8-aefa-a49f00d79c92")) {
                // The cache time is stored as minutes in text form, and only "5", "15", "30" and
                // "60" are mapped. A value such as "10" leaves the group with nothing checked.
                if (effectiveValue.equalsIgnoreCase("5")) {
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.cache_time_5_min);
                    timeEntryWizardOnRadioButton.setChecked(true);
                } else if (effectiveValue.equalsIgnoreCase("15")) {
                    AppCompatRadioButton timeEntryWizardOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.cache_time_15_min);
                    timeEntryWizardOffRadioButton.setChecked(true);
                } else if (effectiveValue.equalsIgnoreCase("30")) {
                    AppCompatRadioButton timeEntryWizardOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.cache_time_30_min);
                    timeEntryWizardOffRadioButton.setChecked(true);
                } else if (effectiveValue.equalsIgnoreCase("60")) {
                    AppCompatRadioButton timeEntryWizardOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.cache_time_60_min);
                    timeEntryWizardOffRadioButton.setChecked(true);
                }
            } else if (serverKey.equalsIgnoreCase("a384dcdf-efca-4784-90c3-a4b900bef0c0")) {
                if (effectiveValue.equalsIgnoreCase("1")) {
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.allow_negative_time_on);
                    timeEntryWizardOnRadioButton.setChecked(true);
                } else {
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.allow_negative_time_off);
                    timeEntryWizardOnRadioButton.setChecked(true);
                }
            } else if (serverKey.equalsIgnoreCase("6abd053b-b1af-4797-bf93-a4b900be067d")) {
                if (effectiveValue.equalsIgnoreCase("1")) {
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.allow_quick_view_on);
                    timeEntryWizardOnRadioButton.setChecked(true);
                } else {
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.allow_quick_view_off);
                    timeEntryWizardOnRadioButton.setChecked(true);
                }

            } else if (serverKey.equalsIgnoreCase("a84a78a9-1838-4e60-9cce-a4b50102fac9")) {
                if (effectiveValue.equalsIgnoreCase("1")) {
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.allow_coding_to_close_jobs_on);
                    timeEntryWizardOnRadioButton.setChecked(true);
                } else {
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.allow_coding_to_close_jobs_off);
                    timeEntryWizardOnRadioButton.setChecked(true);
                }
            } else if (serverKey.equalsIgnoreCase("bb44f1cb-c0d9-4af8-9d29-a50000b1a3ae")) {
                // This row shows a label instead of radios. The format key comes from
                // LaborDetailFormat in AppPref, not from the row's effective value. The label gets
                // text only when that key matches the one listed here; any other key sets it to an
                // empty string.
                String formatName = appPref.getValue("LaborDetailFormat");
                String format = "";
                if (formatName.equalsIgnoreCase("04f600a1-a0b7-4fd4-90f1-a562008b775b"))
                    format = "test format";
                AppCompatTextView formatNameTextView = (AppCompatTextView) view
                        .findViewById(R.id.format_name);
                formatNameTextView.setText(format);
            } else if (serverKey.equalsIgnoreCase("e2480836-8575-48e0-a87a-a7160105fcca")) {
                if (effectiveValue.equalsIgnoreCase("1")) {
                    AppCompatRadioButton viewJobCostFinancialOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.view_job_cost_financials_on);
                    viewJobCostFinancialOnRadioButton.setChecked(true);
                } else {
                    AppCompatRadioButton viewJobCostFinancialOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.view_job_cost_financials_off);
                    viewJobCostFinancialOffRadioButton.setChecked(true);
                }
            } else if (serverKey.equalsIgnoreCase("ca4275de-b3e9-4fcf-a565-a4b900a21460")) {
                if (effectiveValue.equalsIgnoreCase("1")) {
                    AppCompatRadioButton equipmentRevenueOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.equipment_revenue_on);
                    equipmentRevenueOnRadioButton.setChecked(true);
                } else {
                    AppCompatRadioButton equipmentRevenueOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.equipment_revenue_off);
                    equipmentRevenueOffRadioButton.setChecked(true);
                }
            } else if (serverKey.equalsIgnoreCase("751b42cb-17d4-4d37-9a8e-a72400fe176a")) {
                if (effectiveValue.equalsIgnoreCase("1")) {
                    AppCompatRadioButton unStartedOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.codes_to_un_started_job_on);
                    unStartedOnRadioButton.setChecked(true);
                } else {
                    AppCompatRadioButton unStartedOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.codes_to_un_started_job_off);
                    unStartedOffRadioButton.setChecked(true);
                }
            } else if (serverKey.equalsIgnoreCase("af38ec8c-a1ae-465a-ac57-a76200d4ab2f")) {
                if (effectiveValue.equalsIgnoreCase("1")) {
                    AppCompatRadioButton unStartedOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.show_default_union_class_on);
                    unStartedOnRadioButton.setChecked(true);
                } else {
                    AppCompatRadioButton unStartedOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.show_default_union_class_off);
                    unStartedOffRadioButton.setChecked(true);
                }
            } else if (serverKey.equalsIgnoreCase("56fbfd20-209e-4c42-983f-a80300b4ba61")) {
                if (effectiveValue.equalsIgnoreCase("1")) {
                    AppCompatRadioButton attendanceFavoriteOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.attendance_favorite_on);
                    attendanceFavoriteOnRadioButton.setChecked(true);
                } else {
                    AppCompatRadioButton attendanceFavoriteOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.attendance_favorite_off);
                    attendanceFavoriteOffRadioButton.setChecked(true);
                }
            } else if (serverKey.equalsIgnoreCase("210af3f9-5785-46fb-8fc1-a77100cba46e")) {
                if (effectiveValue.equalsIgnoreCase("1")) {
                    AppCompatRadioButton autoShowSignatureOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.auto_show_signature_on);
                    autoShowSignatureOnRadioButton.setChecked(true);
                } else {
                    AppCompatRadioButton autoShowSignatureOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.auto_show_signature_off);
                    autoShowSignatureOffRadioButton.setChecked(true);
                }
            }

        }
        // The retention code is read from AppPref with a default of 2, so a fresh install checks
        // three_month. Codes 1 to 5 map to one, three, six and nine months and one year. Any other
        // code leaves checkId at 0, and the guard below then checks nothing.
        int demandOldTimeDay = appPref.getIntValue("DeleteOldTimeData", 2);
        int checkId = 0;
        switch (demandOldTimeDay) {
            case 1:
                checkId = R.id.one_month;
                break;
            case 2:
                checkId = R.id.three_month;
                break;
            case 3:
                checkId = R.id.six_month;
                break;
            case 4:
                checkId = R.id.nine_month;
                break;
            case 5:
                checkId = R.id.one_year;
                break;
        }
        // Generated view ids are never 0, so checkId > 0 means one of the five cases matched.
        if(checkId > 0){
            AppCompatRadioButton appCompatRadioButton = (AppCompatRadioButton)view.findViewById(checkId);
            appCompatRadioButton.setChecked(true);
        }

        // This label is the click target that opens the default screen picker, and its listener is
        // attached here.
        AppCompatTextView defaultScreenTextView = (AppCompatTextView) view.findViewById(R.id.default_screen_name);

        defaultScreenTextView.setOnClickListener(this);
        // The stored display name is preferred, then the DefaultScreenOnAppLaunch value, then an
        // empty string. An empty result keeps the layout's own text in the label.
        String defaultScreenName = appPref.getValue("DefaultScreenOnAppLaunchName",
                appPref.getValue("DefaultScreenOnAppLaunch", ""));
        if (!Utility.isEmpty(defaultScreenName)) {
            defaultScreenTextView.setText(defaultScreenName);
        }

    }

    /**
     * Marks a row read-only when it is locked or global. Its lock button becomes visible with the
     * icon font and opens showLockMessage on click, and each radio of the row is disabled. Rows
     * that are not locked are left as the layout defines them, because nothing here enables a
     * control again. The labor detail format row gets only the lock button, because it has no
     * radios.
     */
    private void displayLock(View view) {
        for (int i = 0; i < settingData.size(); i++) {
            Setting setting = settingData.get(i);
            // As in bindSettingStatus, a null entry stops this method, so no row after it gets its
            // lock state.
            if(setting == null)
                return;
            String serverKey = setting.getServerKey();
            boolean isGLobal = setting.getIsGlobal();
            boolean isLocked = setting.getIsLocked();
            if (serverKey.equalsIgnoreCase("f7039ff9-12f8-e311-8cf0-000c29a46b2e")) {
                // A global row is treated as locked even when isLocked is false.
                if (isLocked || isGLobal) {
                    AppCompatButton lockButton = (AppCompatButton) view
                            .findViewById(R.id.default_week_lock);
                    lockButton.setVisibility(View.VISIBLE);
                    lockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    lockButton.setOnClickListener(this);
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.current_week_off);
                    timeEntryWizardOnRadioButton.setEnabled(false);
                    AppCompatRadioButton timeEntryWizardOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.previous_week_on);
                    timeEntryWizardOffRadioButton.setEnabled(false);
                }
            } else if (serverKey.equalsIgnoreCase("53bc3a39-13f8-e311-8cf0-000c29a46b2e")) {
                // Each of the seven day buttons is disabled one by one, because disabling the
                // RadioGroup itself would not disable the buttons inside it.
                if (isLocked || isGLobal) {
                    AppCompatButton lockButton = (AppCompatButton) view.findViewById(R.id.week_end_lock);
                    lockButton.setOnClickListener(this);
                    lockButton.setVisibility(View.VISIBLE);
                    lockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    lockButton.setOnClickListener(this);
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.sunday);
                    timeEntryWizardOnRadioButton.setEnabled(false);
                    AppCompatRadioButton timeEntryWizardOnRadioButton1 = (AppCompatRadioButton) view
                            .findViewById(R.id.monday);
                    timeEntryWizardOnRadioButton1.setEnabled(false);
                    AppCompatRadioButton timeEntryWizardOnRadioButton2 = (AppCompatRadioButton) view
                            .findViewById(R.id.tuesday);
                    timeEntryWizardOnRadioButton2.setEnabled(false);
                    AppCompatRadioButton timeEntryWizardOnRadioButton3 = (AppCompatRadioButton) view
                            .findViewById(R.id.wednesday);
                    timeEntryWizardOnRadioButton3.setEnabled(false);
                    AppCompatRadioButton timeEntryWizardOnRadioButton4 = (AppCompatRadioButton) view
                            .findViewById(R.id.thursday);
                    timeEntryWizardOnRadioButton4.setEnabled(false);
                    AppCompatRadioButton timeEntryWizardOnRadioButton5 = (AppCompatRadioButton) view
                            .findViewById(R.id.friday);
                    timeEntryWizardOnRadioButton5.setEnabled(false);
                    AppCompatRadioButton timeEntryWizardOnRadioButton6 = (AppCompatRadioButton) view
                            .findViewById(R.id.saturday);
                    timeEntryWizardOnRadioButton6.setEnabled(false);
                }
            } else if (serverKey.equalsIgnoreCase("16bdebe9-b78e-4cf4-807e-a3550118f911")) {
                if (isLocked || isGLobal) {
                    AppCompatButton lockButton = (AppCompatButton) view.findViewById(R.id.batch_time_lock);
                    lockButton.setVisibility(View.VISIBLE);
                    lockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    lockButton.setOnClickListener(this);
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.batch_time_on);
                    timeEntryWizardOnRadioButton.setEnabled(false);
                    AppCompatRadioButton timeEntryWizardOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.batch_time_off);
                    timeEntryWizardOffRadioButton.setEnabled(false);
                }
            } else if (serverKey.equalsIgnoreCase("56c419d8-8c49-4154-9a90-a3550119268f")) {
                if (isLocked || isGLobal) {
                    AppCompatButton lockButton = (AppCompatButton) view.findViewById(R.id.log_all_activity_lock);
                    lockButton.setVisibility(View.VISIBLE);
                    lockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    lockButton.setOnClickListener(this);
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.log_all_on);
                    timeEntryWizardOnRadioButton.setEnabled(false);
                    AppCompatRadioButton timeEntryWizardOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.log_all_off);
                    timeEntryWizardOffRadioButton.setEnabled(false);
                }
            } else if (serverKey.equalsIgnoreCase("2c967ac5-25b7-43cc-a89a-a37d01572251")) {
                if (isLocked || isGLobal) {
                    AppCompatButton lockButton = (AppCompatButton) view.findViewById(R.id.signature_approval_lock);
                    lockButton.setVisibility(View.VISIBLE);
                    lockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    lockButton.setOnClickListener(this);
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.signature_approval_weekly);
                    timeEntryWizardOnRadioButton.setEnabled(false);
                    AppCompatRadioButton timeEntryWizardOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.signature_approval_daily);
                    timeEntryWizardOffRadioButton.setEnabled(false);
                }
            } else if (serverKey.equalsIgnoreCase("f4805eaf-7520-4917-b5dc-a3d3012007c9")) {
                if (isLocked || isGLobal) {
                    AppCompatButton lockButton = (AppCompatButton) view.findViewById(R.id.time_entry_wizard_lock);
                    lockButton.setVisibility(View.VISIBLE);
                    lockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    lockButton.setOnClickListener(this);
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.time_entry_wizard_on);
                    timeEntryWizardOnRadioButton.setEnabled(false);
                    AppCompatRadioButton timeEntryWizardOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.time_entry_wizard_off);
                    timeEntryWizardOffRadioButton.setEnabled(false);
                }
            } else if (serverKey.equalsIgnoreCase("4aa25bd2-172c-45f8-aefa-a49f00d79c92")) {
                // All four cache-time buttons are disabled, so none of the minute choices can be
                // changed.
                if (isLocked || isGLobal) {
                    AppCompatButton lockButton = (AppCompatButton) view.findViewById(R.id.cache_time_lock);
                    lockButton.setVisibility(View.VISIBLE);
                    lockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    lockButton.setOnClickListener(this);
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.cache_time_5_min);
                    timeEntryWizardOnRadioButton.setEnabled(false);
                    AppCompatRadioButton timeEntryWizardOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.cache_time_15_min);
                    timeEntryWizardOffRadioButton.setEnabled(false);
                    AppCompatRadioButton timeEntryWizardOffRadioButton1 = (AppCompatRadioButton) view
                            .findViewById(R.id.cache_time_30_min);
                    timeEntryWizardOffRadioButton1.setEnabled(false);
                    AppCompatRadioButton timeEntryWizardOffRadioButton2 = (AppCompatRadioButton) view
                            .findViewById(R.id.cache_time_60_min);
                    timeEntryWizardOffRadioButton2.setEnabled(false);
                }
            } else if (serverKey.equalsIgnoreCase("a384dcdf-efca-4784-90c3-a4b900bef0c0")) {
                if (isLocked || isGLobal) {
                    AppCompatButton lockButton = (AppCompatButton) view.findViewById(R.id.allow_negative_time_lock);
                    lockButton.setVisibility(View.VISIBLE);
                    lockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    lockButton.setOnClickListener(this);
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.allow_negative_time_on);
                    timeEntryWizardOnRadioButton.setEnabled(false);
                    AppCompatRadioButton timeEntryWizardOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.allow_negative_time_off);
                    timeEntryWizardOffRadioButton.setEnabled(false);
                }

            } else if (serverKey.equalsIgnoreCase("6abd053b-b1af-4797-bf93-a4b900be067d")) {
                if (isLocked || isGLobal) {
                    AppCompatButton lockButton = (AppCompatButton) view.findViewById(R.id.allow_quick_time_lock);
                    lockButton.setVisibility(View.VISIBLE);
                    lockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    lockButton.setOnClickListener(this);
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.allow_quick_view_on);
                    timeEntryWizardOnRadioButton.setEnabled(false);
                    AppCompatRadioButton timeEntryWizardOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.allow_quick_view_off);
                    timeEntryWizardOffRadioButton.setEnabled(false);
                }

            } else if (serverKey.equalsIgnoreCase("a84a78a9-1838-4e60-9cce-a4b50102fac9")) {
                if (isLocked || isGLobal) {
                    AppCompatButton lockButton = (AppCompatButton) view.findViewById(R.id.allow_coding_to_close_jobs_lock);
                    lockButton.setVisibility(View.VISIBLE);
                    lockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    lockButton.setOnClickListener(this);
                    AppCompatRadioButton timeEntryWizardOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.allow_coding_to_close_jobs_on);
                    timeEntryWizardOnRadioButton.setEnabled(false);
                    AppCompatRadioButton timeEntryWizardOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.allow_coding_to_close_jobs_off);
                    timeEntryWizardOffRadioButton.setEnabled(false);
                }
            } else if (serverKey.equalsIgnoreCase("bb44f1cb-c0d9-4af8-9d29-a50000b1a3ae")) {
                // The labor detail format row has no radios, so only its lock button is shown.
                if (isLocked || isGLobal) {
                    AppCompatButton lockButton = (AppCompatButton) view.findViewById(R.id.labor_detail_format_lock);
                    lockButton.setVisibility(View.VISIBLE);
                    lockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    lockButton.setOnClickListener(this);
                }
            } else if (serverKey.equalsIgnoreCase("e2480836-8575-48e0-a87a-a7160105fcca")) {
                if (isLocked || isGLobal) {
                    AppCompatButton lockButton = (AppCompatButton) view
                            .findViewById(R.id.view_job_cost_financial_lock);
                    lockButton.setVisibility(View.VISIBLE);
                    lockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    lockButton.setOnClickListener(this);
                    AppCompatRadioButton viewJobCostFinancialOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.view_job_cost_financials_on);
                    viewJobCostFinancialOnRadioButton.setEnabled(false);
                    AppCompatRadioButton viewJobCostFinancialOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.view_job_cost_financials_off);
                    viewJobCostFinancialOffRadioButton.setEnabled(false);
                }
            } else if (serverKey.equalsIgnoreCase("ca4275de-b3e9-4fcf-a565-a4b900a21460")) {
                if (isLocked || isGLobal) {
                    AppCompatButton lockButton = (AppCompatButton) view
                            .findViewById(R.id.equipment_revenue_lock);
                    lockButton.setVisibility(View.VISIBLE);
                    lockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    lockButton.setOnClickListener(this);
                    AppCompatRadioButton equipmentRevenueOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.equipment_revenue_on);
                    equipmentRevenueOnRadioButton.setEnabled(false);
                    AppCompatRadioButton equipmentRevenueOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.equipment_revenue_off);
                    equipmentRevenueOffRadioButton.setEnabled(false);
                }
            } else if (serverKey.equalsIgnoreCase("751b42cb-17d4-4d37-9a8e-a72400fe176a")) {
                if (isLocked || isGLobal) {
                    AppCompatButton lockButton = (AppCompatButton) view
                            .findViewById(R.id.codes_to_un_started_job_lock);
                    lockButton.setVisibility(View.VISIBLE);
                    lockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    lockButton.setOnClickListener(this);
                    AppCompatRadioButton unStartedOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.codes_to_un_started_job_on);
                    unStartedOnRadioButton.setEnabled(false);
                    AppCompatRadioButton unStartedOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.codes_to_un_started_job_off);
                    unStartedOffRadioButton.setEnabled(false);
                }
            } else if (serverKey.equalsIgnoreCase("af38ec8c-a1ae-465a-ac57-a76200d4ab2f")) {
                if (isLocked || isGLobal) {
                    AppCompatButton lockButton = (AppCompatButton) view
                            .findViewById(R.id.show_default_union_class_lock);
                    lockButton.setVisibility(View.VISIBLE);
                    lockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    lockButton.setOnClickListener(this);
                    AppCompatRadioButton unStartedOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.show_default_union_class_on);
                    unStartedOnRadioButton.setEnabled(false);
                    AppCompatRadioButton unStartedOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.show_default_union_class_off);
                    unStartedOffRadioButton.setEnabled(false);
                }
            } else if (serverKey.equalsIgnoreCase("56fbfd20-209e-4c42-983f-a80300b4ba61")) {
                if (isLocked || isGLobal) {
                    AppCompatButton lockButton = (AppCompatButton) view
                            .findViewById(R.id.attendance_favorite_lock);
                    lockButton.setVisibility(View.VISIBLE);
                    lockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    lockButton.setOnClickListener(this);
                    AppCompatRadioButton attendanceFavoriteOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.attendance_favorite_on);
                    attendanceFavoriteOnRadioButton.setEnabled(false);
                    AppCompatRadioButton attendanceFavoriteOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.attendance_favorite_off);
                    attendanceFavoriteOffRadioButton.setEnabled(false);
                }
            } else if (serverKey.equalsIgnoreCase("210af3f9-5785-46fb-8fc1-a77100cba46e")) {
                if (isLocked || isGLobal) {
                    AppCompatButton lockButton = (AppCompatButton) view
                            .findViewById(R.id.auto_show_signature_lock);
                    lockButton.setVisibility(View.VISIBLE);
                    lockButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    lockButton.setOnClickListener(this);
                    AppCompatRadioButton autoShowSignatureOnRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.auto_show_signature_on);
                    autoShowSignatureOnRadioButton.setEnabled(false);
                    AppCompatRadioButton autoShowSignatureOffRadioButton = (AppCompatRadioButton) view
                            .findViewById(R.id.auto_show_signature_off);
                    autoShowSignatureOffRadioButton.setEnabled(false);
                }
            }
        }

    }

    /**
     * Saves a radio change and sends it to the server. The group id selects the server key. The
     * row is fetched with DaoHelper.getSetting, given the DAO session so save() can write, set to
     * the value code for the checked button, and saved. After the switch, if a row was fetched, an
     * UpdateSettings request for that key and the current user is started with this fragment as
     * the delegate. Rows that are not found, and the retention group, which only writes AppPref,
     * send no request.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        AppPref appPref = AppPref.getInstance();

        // The request object is created on every change but is sent only when a setting row was
        // found below.
        UpdateSettings updateSettings = new UpdateSettings(
                getApplicationWeakContext());
        Setting setting = null;
        try {
            switch (radioGroup.getId()) {
                case R.id.log_all_segmented_control:
                    setting = DaoHelper.getInstance().getSetting(
                            "56c419d8-8c49-4154-9a90-a3550119268f");
                    if (setting != null) {
                        // greenDAO entities need an attached DaoSession before save() can write,
                        // so the session is set before each save.
                        setting.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                        if (checkId == R.id.log_all_on) {
                            setting.setEffectiveValue("1");
                        } else {
                            setting.setEffectiveValue("0");
                        }
                        setting.save();
                        // The API log flag follows the saved value: "0" disables logging and "1"
                        // enables it.
                        RemotePayrollHelper.getInstance().setApiLogDisabled(
                                setting.getEffectiveValue().equalsIgnoreCase("0"));
                    }
                    break;
                case R.id.batch_time_segmented_control:
                    setting = DaoHelper.getInstance().getSetting(
                            "16bdebe9-b78e-4cf4-807e-a3550118f911");
                    if (setting != null) {
                        setting.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                        if (checkId == R.id.batch_time_on) {
                            setting.setEffectiveValue("1");
                        } else {
                            setting.setEffectiveValue("0");
                        }
                        setting.save();
                    }
                    break;
                case R.id.time_entry_wizard_segmented_control:
                    setting = DaoHelper.getInstance().getSetting(
                            "f4805eaf-7520-4917-b5dc-a3d3012007c9");
                    if (setting != null) {
                        setting.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                        if (checkId == R.id.time_entry_wizard_on) {
                            setting.setEffectiveValue("1");
                        } else {
                            setting.setEffectiveValue("0");
                        }
                        setting.save();
                    }
                    break;
                case R.id.cache_time_segmented_control:
                    setting = DaoHelper.getInstance().getSetting("4aa25bd2-172c-45f8-aefa-a49f00d79c92");
                    if (setting != null) {
                        setting.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                        // A checkId that is not one of the four minute buttons keeps the old
                        // value, but the row is still saved and sent.
                        if (checkId == R.id.cache_time_5_min) {
                            setting.setEffectiveValue("5");
                        } else if (checkId == R.id.cache_time_15_min) {
                            setting.setEffectiveValue("15");
                        } else if (checkId == R.id.cache_time_30_min) {
                            setting.setEffectiveValue("30");
                        } else if (checkId == R.id.cache_time_60_min) {
                            setting.setEffectiveValue("60");
                        }

                        setting.save();
                    }
                    // The cache interval is reset even when no row was found, so the helper
                    // reloads its interval after every change in this group.
                    RemotePayrollHelper.getInstance().reSetCacheTimeInterval();

                    break;
                case R.id.allow_negative_time_segmented_control:
                    setting = DaoHelper.getInstance().getSetting(
                            "a384dcdf-efca-4784-90c3-a4b900bef0c0");
                    if (setting != null) {
                        setting.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                        if (checkId == R.id.allow_negative_time_on) {
                            setting.setEffectiveValue("1");
                        } else {
                            setting.setEffectiveValue("0");
                        }
                        setting.save();
                    }
                    break;
                case R.id.allow_quick_view_segmented_control:
                    setting = DaoHelper.getInstance().getSetting(
                            "6abd053b-b1af-4797-bf93-a4b900be067d");
                    if (setting != null) {
                        setting.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                        if (checkId == R.id.allow_quick_view_on) {
                            setting.setEffectiveValue("1");
                        } else {
                            setting.setEffectiveValue("0");
                        }
                        setting.save();
                    }
                    break;
                case R.id.allow_coding_to_closed_jobs_segmented_control:
                    setting = DaoHelper.getInstance().getSetting(
                            "a84a78a9-1838-4e60-9cce-a4b50102fac9");
                    if (setting != null) {
                        setting.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                        if (checkId == R.id.allow_coding_to_close_jobs_on) {
                            setting.setEffectiveValue("1");
                        } else {
                            setting.setEffectiveValue("0");
                        }
                        setting.save();
                    }
                    break;
                case R.id.signature_approval_segmented_control:
                    setting = DaoHelper.getInstance().getSetting(
                            "2c967ac5-25b7-43cc-a89a-a37d01572251");
                    if (setting != null) {
                        setting.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                        if (checkId == R.id.signature_approval_daily) {
                            setting.setEffectiveValue("1");
                        } else {
                            setting.setEffectiveValue("2");
                        }
                        setting.save();
                    }
                    break;
                case R.id.week_end_segmented_control:
                    setting = DaoHelper.getInstance().getSetting(
                            "53bc3a39-13f8-e311-8cf0-000c29a46b2e");
                    if (setting != null) {
                        setting.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                        if (checkId == R.id.sunday) {
                            setting.setEffectiveValue("1");
                        } else if (checkId == R.id.monday) {
                            setting.setEffectiveValue("2");
                        } else if (checkId == R.id.tuesday) {
                            setting.setEffectiveValue("3");
                        } else if (checkId == R.id.wednesday) {
                            setting.setEffectiveValue("4");
                        } else if (checkId == R.id.thursday) {
                            setting.setEffectiveValue("5");
                        } else if (checkId == R.id.friday) {
                            setting.setEffectiveValue("6");
                        } else if (checkId == R.id.saturday) {
                            setting.setEffectiveValue("7");
                        }
                        setting.save();
                    }
                    // UseDefaultWeekSetting is set even when the week-end row is missing, whereas
                    // the default-week case below sets it only after a successful save.
                    appPref.setStatus("UseDefaultWeekSetting", true);
                    break;
                case R.id.default_week_segmented_control:
                    setting = DaoHelper.getInstance().getSetting(
                            "f7039ff9-12f8-e311-8cf0-000c29a46b2e");
                    if (setting != null) {
                        setting.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                        // current_week_off saves "1" and any other button saves "2", the same
                        // mapping bindSettingStatus uses when it reads the value.
                        if (checkId == R.id.current_week_off) {
                            setting.setEffectiveValue("1");
                        } else {
                            setting.setEffectiveValue("2");
                        }
                        setting.save();
                        appPref.setStatus("UseDefaultWeekSetting", true);
                    }
                    break;
                case R.id.old_data_delete_time_segmented_control:
                    // The retention period lives only in AppPref, so setting stays null and no
                    // server request follows. For example, checking six_month stores 3, which
                    // bindSettingStatus maps back to six_month the next time the screen opens.
                    if (checkId == R.id.one_month) {
                        appPref.setIntValue("DeleteOldTimeData", 1);
                    } else if (checkId == R.id.three_month) {
                        appPref.setIntValue("DeleteOldTimeData", 2);
                    } else if (checkId == R.id.six_month) {
                        appPref.setIntValue("DeleteOldTimeData", 3);
                    } else if (checkId == R.id.nine_month) {
                        appPref.setIntValue("DeleteOldTimeData", 4);
                    } else if (checkId == R.id.one_year) {
                        appPref.setIntValue("DeleteOldTimeData", 5);
                    }
                    break;
                case R.id.view_job_cost_financial_segmented_control:
                    setting = DaoHelper.getInstance().getSetting(
                            "e2480836-8575-48e0-a87a-a7160105fcca");
                    if (setting != null) {
                        setting.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                        if (checkId == R.id.view_job_cost_financials_on) {
                            setting.setEffectiveValue("1");
                        } else {
                            setting.setEffectiveValue("0");
                        }
                        setting.save();
                    }
                    break;
                case R.id.equipment_revenue_segmented_control:
                    setting = DaoHelper.getInstance().getSetting(
                            "ca4275de-b3e9-4fcf-a565-a4b900a21460");
                    if (setting != null) {
                        setting.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                        if (checkId == R.id.equipment_revenue_on) {
                            setting.setEffectiveValue("1");
                        } else {
                            setting.setEffectiveValue("0");
                        }
                        setting.save();
                    }
                    break;
                case R.id.codes_to_un_started_job_segmented_control:
                    setting = DaoHelper.getInstance().getSetting(
                            "751b42cb-17d4-4d37-9a8e-a72400fe176a");
                    if (setting != null) {
                        setting.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                        if (checkId == R.id.codes_to_un_started_job_on) {
                            setting.setEffectiveValue("1");
                        } else {
                            setting.setEffectiveValue("0");
                        }
                        setting.save();
                    }
                    break;
                case R.id.show_default_union_class_segmented_control:
                    setting = DaoHelper.getInstance().getSetting(
                            "af38ec8c-a1ae-465a-ac57-a76200d4ab2f");
                    if (setting != null) {
                        setting.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                        if (checkId == R.id.show_default_union_class_on) {
                            setting.setEffectiveValue("1");
                        } else {
                            setting.setEffectiveValue("0");
                        }
                        setting.save();
                    }
                    break;
                case R.id.attendance_favorite_segmented_control:
                    setting = DaoHelper.getInstance().getSetting(
                            "56fbfd20-209e-4c42-983f-a80300b4ba61");
                    if (setting != null) {
                        setting.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                        if (checkId == R.id.attendance_favorite_on) {
                            setting.setEffectiveValue("1");
                        } else {
                            setting.setEffectiveValue("0");
                        }
                        setting.save();
                    }
                    break;
                case R.id.auto_show_signature_segmented_control:
                    setting = DaoHelper.getInstance().getSetting(
                            "210af3f9-5785-46fb-8fc1-a77100cba46e");
                    if (setting != null) {
                        setting.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                        if (checkId == R.id.auto_show_signature_on) {
                            setting.setEffectiveValue("1");
                        } else {
                            setting.setEffectiveValue("0");
                        }
                        setting.save();
                    }
                    break;
            }
        } catch (Exception e) {
            // Lookup and save failures are only logged, and the user sees no message.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        // push the changed setting to the server
        if (setting != null) {
            // The fragment receives the request callbacks, and onSuccess ignores the result.
            updateSettings.setUiDelegate(this);
            // The request carries only the server key and the user key. The row was saved above
            // before the request is sent.
            updateSettings.setSettingId(setting.getServerKey());
            updateSettings.setUserId(appPref.getValue("UserServerKey"));
            // webService comes from the base class and runs the prepared UpdateSettings request.
            webService.initRequest(updateSettings);
        }
    }

    /**
     * Attaches this fragment as the OnCheckedChangeListener of the 17 radio groups that
     * onCheckedChanged handles. It must run after bindSettingStatus and displayLock, so the checks
     * made during binding do not trigger saves. A group listed here without a matching case in
     * onCheckedChanged has its changes ignored.
     */
    private void findViewByIdAndSetCheckedChangeListener(View view) {
        RadioGroup defaultWeekRadioGroup = (RadioGroup) view
                .findViewById(R.id.default_week_segmented_control);
        RadioGroup batchTimeRadioGroup = (RadioGroup) view
                .findViewById(R.id.batch_time_segmented_control);
        RadioGroup logAllRadioGroup = (RadioGroup) view
                .findViewById(R.id.log_all_segmented_control);
        RadioGroup signatureApprovalRadioGroup = (RadioGroup) view
                .findViewById(R.id.signature_approval_segmented_control);
        RadioGroup timeEntryRadioGroup = (RadioGroup) view
                .findViewById(R.id.time_entry_wizard_segmented_control);
        RadioGroup cacheTimeRadioGroup = (RadioGroup) view
                .findViewById(R.id.cache_time_segmented_control);
        RadioGroup allowNegativeTimeRadioGroup = (RadioGroup) view
                .findViewById(R.id.allow_negative_time_segmented_control);
        RadioGroup allowQuickViewRadioGroup = (RadioGroup) view
                .findViewById(R.id.allow_quick_view_segmented_control);
        RadioGroup allowCodingToCloseJobRadioGroup = (RadioGroup) view
                .findViewById(R.id.allow_coding_to_closed_jobs_segmented_control);
        RadioGroup weekEndRadioGroup = (RadioGroup) view
                .findViewById(R.id.week_end_segmented_control);
        RadioGroup deleteOldDateRadioGroup = (RadioGroup) view
                .findViewById(R.id.old_data_delete_time_segmented_control);
        RadioGroup viewJobCostFinancialRadioGroup = (RadioGroup) view
                .findViewById(R.id.view_job_cost_financial_segmented_control);
        RadioGroup equipmentRevenueRadioGroup = (RadioGroup) view
                .findViewById(R.id.equipment_revenue_segmented_control);
        RadioGroup unStartedJobsRadioGroup = (RadioGroup) view
                .findViewById(R.id.codes_to_un_started_job_segmented_control);
        RadioGroup showDefaultUnionClassRadioGroup = (RadioGroup) view
                .findViewById(R.id.show_default_union_class_segmented_control);
        RadioGroup attendanceFavoriteRadioGroup = (RadioGroup) view
                .findViewById(R.id.attendance_favorite_segmented_control);
        RadioGroup autoShowSignatureRadioGroup = (RadioGroup) view
                .findViewById(R.id.auto_show_signature_segmented_control);
        // The order of these registrations does not matter, since each group calls the same
        // handler only for its own changes.
        signatureApprovalRadioGroup.setOnCheckedChangeListener(this);
        defaultWeekRadioGroup.setOnCheckedChangeListener(this);
        batchTimeRadioGroup.setOnCheckedChangeListener(this);
        logAllRadioGroup.setOnCheckedChangeListener(this);
        timeEntryRadioGroup.setOnCheckedChangeListener(this);
        cacheTimeRadioGroup.setOnCheckedChangeListener(this);
        allowNegativeTimeRadioGroup.setOnCheckedChangeListener(this);
        allowQuickViewRadioGroup.setOnCheckedChangeListener(this);
        allowCodingToCloseJobRadioGroup.setOnCheckedChangeListener(this);
        weekEndRadioGroup.setOnCheckedChangeListener(this);
        deleteOldDateRadioGroup.setOnCheckedChangeListener(this);
        viewJobCostFinancialRadioGroup.setOnCheckedChangeListener(this);
        equipmentRevenueRadioGroup.setOnCheckedChangeListener(this);
        unStartedJobsRadioGroup.setOnCheckedChangeListener(this);
        showDefaultUnionClassRadioGroup.setOnCheckedChangeListener(this);
        attendanceFavoriteRadioGroup.setOnCheckedChangeListener(this);
        autoShowSignatureRadioGroup.setOnCheckedChangeListener(this);

    }

    /**
     * Callback for the UpdateSettings request. The row was already saved locally before the
     * request was sent, so the result is not used here.
     */
    @Override
    public void onSuccess(WebServiceRequest request, Object result) {

    }

}
