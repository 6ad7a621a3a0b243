package com.telbeFen.Generic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.DailyTimeCardEx.DenyTimeDialog;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadReport;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreOptionFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = "MoreOptionFragment";
    public static final String KEY_CAN_DENY_TIME = "CanDenyTime";
    public static final String KEY_CAN_PROMOTE_TIME = "CanPromoteTime";
    public static final String KEY_CAN_DELETE_ALL_TIME_CARDS = "CanDeleteAllTimeCards";
    public static final String PERIOD_START_DATE = "PeriodStartDate";
    public static final String PERIOD_END_DATE = "PeriodEndDate";
    public static final String SELECTED_GROUP_ID = "SelectedPayrollGroupId";
    public static final String SELECTED_EMPLOYEE_ID = "SelectedEmployeeId";
    /**
     * Flag will check if WebSocket returned error message or not.
     */
    private boolean isPayLoadTypeError;

    /**
     * Holds reference of {@link MoreAdapter} instance for showing more options for DTC.
     */
    private MoreAdapter moreAdapter;

    /**
     * Holds reference of start date for selected period
     */
    private long periodStartDate;

    /**
     * Holds reference of end date for selected period
     */
    private long periodEndDate;

    /**
     * Holds reference of selected payroll group
     */
    private Groups selectedGroup;

    /**
     * Holds reference of selected employee
     */
    private Employee selectedEmployee;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments survive recreation from saved state, so they are read every time.
        Bundle bundle = getArguments();
        if (bundle != null) {
            periodStartDate = bundle.getLong(PERIOD_START_DATE);
            periodEndDate = bundle.getLong(PERIOD_END_DATE);
            // A missing id defaults to 0 and is still passed to the DAO lookup.
            long selectedGroupId = bundle.getLong(SELECTED_GROUP_ID, 0);
            long selectedEmployeeId = bundle.getLong(SELECTED_EMPLOYEE_ID, 0);
            selectedGroup = DaoHelper.getInstance().getGroup(selectedGroupId);
            selectedEmployee = DaoHelper.getInstance().getEmployee(selectedEmployeeId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            // The slide animation is set only once the dialog exists.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimationSlide;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_more, container, false);
        setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_white, true);
        initView(view);
        setDialogPosition();
        return view;
    }

    private void initView(View view) {
        moreAdapter = new MoreAdapter(getApplicationContext());
        moreAdapter.setOnItemClickListener(this);
        // Five columns hold all five options in a single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 5);
        RecyclerView moreOptionsGrid = view.findViewById(R.id.more_options_grid);
        moreOptionsGrid.setAdapter(moreAdapter);
        moreOptionsGrid.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onStart() {
        super.onStart();
        BackgroundSyncManager.getInstance().registerReceiver(this);
        refreshMoreOptionsGrid();
    }

    /**
     * This method sets the position of the dialog adjusted w.r.t layout design.
     */
    @Override
    protected void setDialogPosition() {
        // This relies on getDialog() being non-null when called from onCreateView.
        Window window = getDialog().getWindow();
        // The dialog is anchored top-left, 10 pixels from the left edge and one action-bar height
        // down. Both offsets are pixels, because getDimension returns pixels.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 10;
        layoutParams.y = (int) getResources().getDimension(R.dimen.action_bar_size);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onDestroyView() {
        // A cancelled result is posted whenever the view is torn down. The confirmation paths post
        // their OK result before dismissing.
        setFragmentResult(Activity.RESULT_CANCELED, null);
        super.onDestroyView();
    }

    /**
     * This interface method will notify when any item is clicked from adapter.
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored while a report is generated or downloaded. onReportClick sets the
        // flag, and every end of the generation clears it.
        if (isWebRequestInProgress) {
            return;
        }
        MoreOption moreOption = (MoreOption) moreAdapter.getItem(position);
        onMoreOptionSelected(moreOption.getId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                /**
                 * Handle Promote and clear all time cards click.
                 */
                case 1000:
                    if (data.getBooleanExtra("IsOkFromConfirmation", false)) {
                        Intent intent = new Intent();
                        // Request code 1000 serves both the promote and the clear-codes
                        // confirmations, and the ResourceId extra tells them apart. Clear codes
                        // sets the delete-all flag, and any other id is treated as promote.
                        if (data.getIntExtra("ResourceId", 0)
                                == R.integer.clear_codes_option_id) {
                            intent.putExtra(KEY_CAN_DELETE_ALL_TIME_CARDS, true);
                        } else {
                            intent.putExtra(KEY_CAN_PROMOTE_TIME, true);
                        }
                        setFragmentResult(Activity.RESULT_OK, intent);
                        getDialog().dismiss();
                    }
                    break;
                /**
                 * Handles deny time click.
                 */
                case 1042:
                    if (data.getBooleanExtra("IsOkFromConfirmation", false)) {
                        Intent intent = new Intent();
                        intent.putExtra(KEY_CAN_DENY_TIME, true);
                        // The deny reason is passed through exactly as received, including null.
                        intent.putExtra("DenyReason", data.getStringExtra(
                                "DenyReason"));
                        setFragmentResult(Activity.RESULT_OK, intent);
                        getDialog().dismiss();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Receives Report's generation {@link WebServiceRequest} successful response.
     *
     * @param request
     * @param response
     */
    @Override
    public void onSuccess(WebServiceRequest request, Object response) {
        if (request instanceof DownloadReport) {
            DownloadReport downloadReport = (DownloadReport) request;
            String filePath = downloadReport.getFilePath();
            String fileExtension = downloadReport.getFileExtension();
            isWebRequestInProgress = false;
            // With an empty file path, the progress label and the outside-touch setting stay as
            // they were.
            if (!Utility.isEmpty(filePath)) {
                // Adapter changes are posted to the UI thread because this callback is not assumed
                // to run on it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MoreOption moreOption = (MoreOption) moreAdapter.getItem(
                                fileExtension.equalsIgnoreCase(".pdf") ? 0 : 1);
                        if (moreOption != null) {
                            // "100%" marks completion. It stays until refreshMoreOptionsGrid
                            // rebuilds the list on the next onStart.
                            moreOption.setOptionName("100%");
                            moreAdapter.notifyDataSetChanged();
                        }
                    }
                });
                // This restores outside-touch dismissal, which onReportClick turned off for the
                // duration of generation.
                setCanceledOnTouchOutside(true);
                // Excel files go to the system open-with picker. Every other extension is shown in
                // the in-app preview.
                if (fileExtension.equalsIgnoreCase(".xlsx")) {
                    Utility.launchOpenWithPicker(getApplicationContext(), filePath);
                } else {
                    launchReportPreviewFragment(filePath);
                }
            }
        }
    }

    /**
     * Receives Report's generation {@link WebServiceRequest} failed response.
     *
     * @param request
     * @param response
     * @param error
     */
    @Override
    public void onFailure(WebServiceRequest request, Object response, String error) {
        isWebRequestInProgress = false;
    }

    /**
     * This method updates the items of adapter.
     */
    private void refreshMoreOptionsGrid() {
        List<MoreOption> moreOptions = new ArrayList<>();
        MoreOption moreOption = new MoreOption();
        moreOption.setId(R.integer.PDF_option_id);
        moreOption.setIconText("H");
        moreOption.setOptionName(getString(R.string.label_PDF_option));
        moreOptions.add(moreOption);

        moreOption = new MoreOption();
        moreOption.setId(R.integer.excel_option_id);
        moreOption.setIconText("G");
        moreOption.setOptionName(getString(R.string.label_excel_option));
        moreOptions.add(moreOption);

        moreOption = new MoreOption();
        moreOption.setId(R.integer.promote_option_id);
        moreOption.setIconText("P");
        moreOption.setOptionName(getString(R.string.label_approval_status_promote));
        moreOptions.add(moreOption);

        moreOption = new MoreOption();
        moreOption.setId(R.integer.clear_codes_option_id);
        moreOption.setIconText("K");
        moreOption.setOptionName(getString(R.string.label_clear_codes));
        moreOptions.add(moreOption);

        moreOption = new MoreOption();
        moreOption.setId(R.integer.deny_option_id);
        moreOption.setIconText("F");
        moreOption.setOptionName(getString(R.string.label_approval_status_deny));
        moreOptions.add(moreOption);
        // A fresh list is built on every onStart, which resets any progress or "100%" label.
        moreAdapter.setOptionList(moreOptions);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * This method is called when an item of grid view is clicked.
     *
     * @param id holds reference for view which is clicked on.
     */
    private void onMoreOptionSelected(int id) {
        switch (id) {
            case R.integer.PDF_option_id:
                onReportClick(true);
                break;

            case R.integer.promote_option_id:
                onPromoteClick();
                break;

            case R.integer.clear_codes_option_id:
                onClearCodesClick();
                break;

            case R.integer.deny_option_id:
                DenyTimeDialog.show(getFragmentManager(), this);
                break;

            case R.integer.excel_option_id:
                onReportClick(false);
                break;
        }
    }

    /**
     * This method creates a request to download the file from server.
     */
    private void initReportDownload(boolean isPdf, String resourceToken) {
        try {
            if (Utility.isEmpty(resourceToken)) {
                return;
            }
            BackgroundSyncManager.getInstance().registerReceiver(this);
            DownloadReport downloadReport = new DownloadReport(getApplicationWeakContext());
            downloadReport.setUiDelegate(this);
            downloadReport.setFileName(getFileName(isPdf));
            downloadReport.setResourceToken(resourceToken);
            BackgroundSyncManager.getInstance().addWebAPI(downloadReport, AppConstants.HttpPriority.Normal);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * @param isForPdf
     * @return name of file to be download with date range and employee/group name.
     */
    private String getFileName(boolean isForPdf) {
        String fileName = "";
        // Either selectedEmployee or selectedGroup must be set, because the group's name is read
        // whenever no employee is selected. The result looks like "<last>
        // <first>_hh2TimeSheet<start>_<end>", with both dates as yyyy-MM-dd.
        if (selectedEmployee != null) {
            fileName = fileName.concat(selectedEmployee.getLastName() + " " + selectedEmployee.getFirstName());
        } else {
            fileName = fileName.concat(selectedGroup.getName());
        }
        String startDate = DateConversion.fromLongToString(periodStartDate, "yyyy-MM-dd");
        String endDate = DateConversion.fromLongToString(periodEndDate, "yyyy-MM-dd");
        // There is no separator between the suffix and the start date, while an underscore
        // separates the two dates.
        fileName = fileName.concat((isForPdf ? "_hh2TimeSheet" : "_LaborDetails") + startDate + "_" + endDate);
        return fileName;
    }

    /**
     * This method launch report preview section.
     *
     * @param filePath
     */
    private void launchReportPreviewFragment(String filePath) {
        Bundle bundle = new Bundle();
        bundle.putString("SignatureReportFilePath", filePath);
        ReportPreviewFragment reportPreviewFragment = new ReportPreviewFragment();
        reportPreviewFragment.setArguments(bundle);
        reportPreviewFragment.setFromReportSection(true);
        if (BaseActivity.isTablet) {
            reportPreviewFragment.show(getFragmentManager(), ReportPreviewFragment.CLASS_TAG);
        } else {
            loadFragment(reportPreviewFragment, ReportPreviewFragment.CLASS_TAG,
                    true);
        }
        getDialog().dismiss();
    }

    /**
     * Called when promote option clicked.
     */
    private void onPromoteClick() {
        // Without a network no confirmation is shown, only the connectivity message.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(),
                    getString(R.string.network_connectivity_error_message));
        } else {
            showConfirmationDialog(getString(R.string.promote_time_message),
                    R.integer.promote_option_id);
        }
    }

    /**
     * This method is called when "Clear Codes" is selected.
     */
    private void onClearCodesClick() {
        // This uses the same offline rule as promote.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(),
                    getString(R.string.network_connectivity_error_message));
        } else {
            showConfirmationDialog(getString(R.string.label_clear_all_codes),
                    getString(R.string.msg_do_you_want_to_clear_all_codes),
                    R.integer.clear_codes_option_id);
        }
    }

    /**
     * This method will start to open web socket connection.
     *
     * @param isPdf true,if user clicked on PDF
     */
    private void onReportClick(boolean isPdf) {
        // Outside-touch dismissal is turned off while the report is generated. Only a successful
        // download turns it back on.
        setCanceledOnTouchOutside(false);
        isWebRequestInProgress = true;
        String serverUrl = getWebSocketURL().concat(isPdf ? getString(R.string.req_generate_pdf)
                : getString(R.string.req_generate_excel));
        OkHttpClient client = (new OkHttpClient.Builder().pingInterval(5000, TimeUnit.SECONDS)).build();
        Request request = new Request.Builder()
                .url(serverUrl)
                .addHeader("Cookie", AppPref.getInstance().getValue("CurrentSyncCookies"))
                .build();
        // OkHttp opens the socket asynchronously and calls the listener on its own thread. That is
        // why the listener posts its UI work with runOnUiThread.
        client.newWebSocket(request, new WebSocketListenerEx(isPdf));
    }

    /**
     * This method will provide URL of Web Socket through which PDF/Excel report of time cards for
     * employee will be fetched.
     *
     * @return full URL of Web Socket.
     */
    private String getWebSocketURL() {
        // The "demo" placeholder in the configured URL is replaced with the stored sync
        // identifier. String.replace substitutes every occurrence.
        return getApplicationContext().getString(R.string.web_socket_url).replace(
                "demo", AppPref.getInstance().getValue("CurrentSyncIdentifier"));
    }

    /**
     * This method is called when WebSocket returns any message.
     * If message is ErrorListDTO then it returns the errors (only for the first error message),
     * else returns ResourceToken from response.
     *
     * @param message receives the response sent by WebSocket
     * @return ResourceToken or errors from WebSocket's response, else empty string.
     */
    private String parseWebSocketResponse(String message) {
        String resourceToken = "";
        try {
            // The server's plain-text greeting is not JSON, so it is skipped here. Returning empty
            // makes onMessage ignore it, and a null or empty message is ignored the same way.
            if (Utility.isEmpty(message) || message.equalsIgnoreCase("Connection to the server has been opened.")) {
                return resourceToken;
            }
            JSONObject jsonObject = new JSONObject(message);
            String payLoadJsonStr = jsonObject.optString("Payload");
            // If "Payload" is missing, optString yields "" and the JSONObject constructor throws.
            // The catch logs it and the method returns empty, so the message is ignored.
            JSONObject payLoadJsonObject = new JSONObject(payLoadJsonStr);
            String payLoadType = jsonObject.optString("PayloadType");
            if (payLoadType.equalsIgnoreCase("ErrorListDTO")) {
                // isPayLoadTypeError is a fragment field, so every listener shares it. Only the
                // first ErrorListDTO message returns its errors. Later ones return empty until
                // onMessage clears the flag after closing the socket.
                if (!isPayLoadTypeError) {
                    isPayLoadTypeError = true;
                    resourceToken = payLoadJsonObject.optString("Errors");
                }
            } else {
                // A token is returned only when the parsed payload has the key and the raw payload
                // text contains it. Otherwise the message yields empty and is ignored.
                if (payLoadJsonObject.has("ResourceToken") && payLoadJsonStr.contains("ResourceToken")) {
                    resourceToken = payLoadJsonObject.optString("ResourceToken");
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return resourceToken;
    }

    /**
     * This method will create JSON payload which will be sent over WebSocket.
     *
     * @param isPdf true in case of PDF report else will be false for excel
     * @return formed JSON string.
     */
    private String getPayload(boolean isPdf) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject payloadJson = new JSONObject();
            String startDate = DateConversion.fromLongToString(periodStartDate, "yyyy-MM-dd");
            payloadJson.put("StartDate", startDate);
            String endDate = DateConversion.fromLongToString(periodEndDate, "yyyy-MM-dd");
            payloadJson.put("EndDate", endDate);
            JSONArray jsonArray = new JSONArray();
            // When no employee is selected, EmployeeIds is sent as an empty array. PayrollGroupIds
            // below follows the same rule for the group.
            if (selectedEmployee != null)
                jsonArray.put(selectedEmployee.getServerKey());
            payloadJson.put("EmployeeIds", jsonArray);
            payloadJson.put("JobIds", new JSONArray());
            // PDF requests carry IncludeChildJob and PayGroupIds. Excel requests instead carry the
            // cost/class/account/department/pay-type arrays, the two setting flags and the zone
            // name.
            if (isPdf) {
                payloadJson.put("IncludeChildJob", true);
                payloadJson.put("PayGroupIds", new JSONArray());
            }
            jsonArray = new JSONArray();
            if (selectedGroup != null)
                jsonArray.put(selectedGroup.getServerKey());
            payloadJson.put("PayrollGroupIds", jsonArray);
            if (!isPdf) {
                // One JSONArray instance is stored under five keys, and each serializes as [].
                // Adding to it would change all five fields.
                JSONArray emptyArray = new JSONArray();
                payloadJson.put("StandardCostCodeIds", emptyArray);
                payloadJson.put("CertifiedClassIds", emptyArray);
                payloadJson.put("AccountIds", emptyArray);
                payloadJson.put("DepartmentIds", emptyArray);
                payloadJson.put("PayTypeIds", emptyArray);
                // The setting counts as on only when its effective value is "1", compared
                // case-insensitively. Any exception here, such as a missing setting, skips the put
                // of "Payload", so "{}" is returned and sent.
                String shouldIncludeAttendance = DaoHelper.getInstance().getSetting(
                        "a4183295-54d1-4cd9-a402-a50000b36361").getEffectiveValue();
                payloadJson.put("ShouldIncludeAttendance",
                        shouldIncludeAttendance.equalsIgnoreCase("1"));
                String shouldIncludeComments = DaoHelper.getInstance().getSetting(
                        "419e2bac-0774-4286-a826-a50000b33d49").getEffectiveValue();
                payloadJson.put("ShouldIncludeComments",
                        shouldIncludeComments.equalsIgnoreCase("1"));
            }
            payloadJson.put("UserTimeZoneOffset", DateConversion.getCurrentDate("ZZ"));
            if (!isPdf) {
                payloadJson.put("UserTimeZoneName", DateConversion.getCurrentDate("z"));
            }
            jsonObject.put("Payload", payloadJson);
            jsonObject.put("PayloadType", isPdf ? "GenerateTimeSheetRequest" : "GenerateLaborDetailRequest");
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return jsonObject.toString();
    }

    /**
     * This model-class will be used to add options in adapter. Each option will hold its resource
     * id, icon text and option name.
     */
    private class MoreOption {

        /**
         * Holds the resource id of menu.
         */
        private int id;

        /**
         * Holds text that will be displayed on option.
         */
        private String iconText;

        /**
         * Holds name of option shown in grid.
         */
        private String optionName;

        /**
         * @return {@link #id}.
         */
        public int getId() {
            return id;
        }

        /**
         * @param id holds reference for item id.
         */
        public void setId(int id) {
            this.id = id;
        }

        /**
         * @return {@link #iconText}.
         */
        public String getIconText() {
            return iconText;
        }

        /**
         * @param iconText holds reference for text that will be used as icon.
         */
        public void setIconText(String iconText) {
            this.iconText = iconText;
        }

        /**
         * @return {@link #optionName}.
         */
        public String getOptionName() {
            return optionName;
        }

        /**
         * @param optionName holds reference for name that will be displayed on option.
         */
        public void setOptionName(String optionName) {
            this.optionName = optionName;
        }
    }

    /**
     * Custom class extending {@link RecyclerView.Adapter} to hold multiple
     * items in row of choice list.
     */
    private class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.ViewHolder> {

        /**
         * Holds reference for {@link LayoutInflater} to inflate resource layout.
         */
        private LayoutInflater layoutInflater;

        /**
         * Object of {@link AdapterView.OnItemClickListener} for achieving onClick listener.
         */
        private AdapterView.OnItemClickListener onItemClickListener;

        /**
         * Holds reference of list of items to be displayed on adapter.
         */
        private List<MoreOption> optionList;

        /**
         * This object type of Typeface which hold reference of HH2 App's font.
         */
        private Typeface typeface;

        public MoreAdapter(Context context) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            optionList = new ArrayList<>();
            typeface = RemotePayrollHelper.getInstance().getHh2Icons1Font();
        }

        /**
         * @param onItemClickListener holds reference for {@link AdapterView.OnItemClickListener} callback
         *                            for item clicked.
         */
        public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * @param holder holder which will notify item clicked with reference of clicked item view.
         */
        private void onItemHolderClick(ViewHolder holder) {
            if (onItemClickListener != null) {
                // The parent argument is always null here, and this fragment's onItemClick does
                // not read it.
                onItemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
            }
        }

        /**
         * @param optionList holds reference for list of data to be added in adapter.
         */
        public void setOptionList(List<MoreOption> optionList) {
            this.optionList = optionList;
        }

        /**
         * @param position holds reference to item at position.
         * @return item at position asked for.
         */
        public Object getItem(int position) {
            return !(optionList == null && optionList.isEmpty()) ? optionList.get(position) : 0;
        }

        /**
         * @param position holds reference to item's position whose type has to be returned.
         * @return item type based on item's present at position asked for.
         */
        public int getItemType(int position) {
            return optionList != null && !optionList.isEmpty() ? position : 0;
        }

        /**
         * @param parent
         * @param viewType
         * @return view holder for viewType
         */
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.single_row_more_option_list, parent
                    , false);
            return new ViewHolder(view);
        }

        /**
         * This method will bind data of item to be displayed in row.
         *
         * @param holder   object of ViewHolder
         * @param position position of item in adapter.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MoreOption option = optionList.get(position);
            holder.optionIcon.setText(option.getIconText());
            holder.optionIcon.setTypeface(typeface);
            holder.optionName.setText(option.getOptionName());
        }

        /**
         * @return number of items to be added in adapter.
         */
        @Override
        public int getItemCount() {
            return optionList != null && !optionList.isEmpty() ? optionList.size() : 0;
        }

        /**
         * @return always 0.
         */
        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so the id passed to onItemClick carries no meaning. Options
            // are told apart by getItem(position).getId().
            return 0;
        }

        /**
         * Custom view holder which will be used by this adapter to inflate layout.
         */
        private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            /**
             * Icon to be attached on item view.
             */
            AppCompatTextView optionIcon;

            /**
             * Name of the option.
             */
            AppCompatTextView optionName;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                optionIcon = itemView.findViewById(R.id.menu_icon);
                optionName = itemView.findViewById(R.id.menu_name_text_view);
            }

            @Override
            public void onClick(View view) {
                onItemHolderClick(this);
            }
        }
    }

    /**
     * Custom class used for Web Socket for PDF and excel downloads.
     */
    private class WebSocketListenerEx extends WebSocketListener {

        /**
         * Status code used when closing the web socket normally.
         */
        private static final int NORMAL_CLOSURE_STATUS = 1000;

        /**
         * Holds reference of flag which determine if to check for PDF reports or excel.
         */
        boolean isForPdf = false;

        /**
         * Holds reference of respective instance of {@link MoreOption} which will be notify user
         * if pdf/excel generation is in process.
         */
        private MoreOption moreOption;

        /**
         * Default constructor.
         */
        public WebSocketListenerEx() {
        }

        /**
         * Parameterized constructor to create instance of this class.
         *
         * @param isForPdf true in case of web socket request for PDF.
         */
        public WebSocketListenerEx(boolean isForPdf) {
            this.isForPdf = isForPdf;
            // Positions 0 and 1 are the PDF and Excel options only because refreshMoreOptionsGrid
            // adds them first and second. Reordering that list breaks this lookup and the one in
            // onSuccess.
            moreOption = (MoreOption) moreAdapter.getItem(isForPdf ? 0 : 1);
        }

        /**
         * Listen callback of web socket when connection opens for server.
         *
         * @param webSocket
         * @param response
         */
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            LogUtility.printErrorMessage(CLASS_TAG, "onOpen() :- " + response);
            // The request payload is sent as soon as the connection opens, and the option label
            // switches to the working text.
            webSocket.send(getPayload(isForPdf));
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    moreOption.setOptionName(getString(R.string.label_working));
                    moreAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            LogUtility.printErrorMessage(CLASS_TAG, "onMessage() :- " + text);
            String resourceToken = parseWebSocketResponse(text);
            if (!Utility.isEmpty(resourceToken)) {
                // The returned string holds error text when the flag is set and a resource token
                // otherwise. The flag tells them apart, not the content. It is cleared here so the
                // next report request starts fresh.
                if (isPayLoadTypeError) {
                    webSocket.close(NORMAL_CLOSURE_STATUS, null);
                    isPayLoadTypeError = false;
                    isWebRequestInProgress = false;
                    // The parsed error text only triggers this branch. The dialog always shows the
                    // fixed report-generation error message.
                    showWarningDialog(getString(R.string.pdf_generation_error_message));
                    if (getActivity() != null && moreOption != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The option's original label is restored after a server-reported
                                // error.
                                moreOption.setOptionName(isForPdf ? getString(R.string.label_PDF_option) : getString(R.string.label_excel_option));
                                moreAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    // The socket is closed once a token arrives. The file itself is fetched
                    // through BackgroundSyncManager, and the result comes back in onSuccess or
                    // onFailure.
                    webSocket.close(NORMAL_CLOSURE_STATUS, null);
                    LogUtility.printErrorMessage(CLASS_TAG, "Resource Token:- " + resourceToken);
                    initReportDownload(isForPdf, resourceToken);
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            LogUtility.printErrorMessage(CLASS_TAG, "onClosing() :- " + reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            // On a connection failure the label is restored and the options take clicks again. The
            // outside-touch setting is left unchanged.
            isWebRequestInProgress = false;
            if (getActivity() != null && moreOption != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        moreOption.setOptionName(isForPdf ? getString(R.string.label_PDF_option) : getString(R.string.label_excel_option));
                        moreAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

}
