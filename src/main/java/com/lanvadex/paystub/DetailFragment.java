/*
 * Shows one pay stub for a date range, reusing a cached PDF in the app's files directory or else
 * asking a server over a WebSocket to generate one and then downloading it. onCreate reads the
 * dates and credential. onStart looks for the cached file and, only if it is absent and the
 * network is up, opens the socket and sends a GeneratePayStubRequest. The reply's ResourceToken is
 * handed, on the UI thread, to a queued DownloadFile, whose success callback stores filePath and
 * calls showPayStub. The view model carries progress, availability and failure state, and filePath
 * is shared by display, open-with, share and print.
 */
package com.lanvadex.paystub;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.print.PrintHelper;

import com.lanvadex.AppCache;
import com.lanvadex.ModuleCredential;
import com.lanvadex.help.HelpProvider;
import com.lanvadex.logger.Logger;
import com.lanvadex.paystub.databinding.LibPayStubDetailFragmentBinding;
import com.lanvadex.paystub.viewModel.FileViewModel;
import com.lanvadex.paystub.web.DownloadFile;
import com.lanvadex.utils.DateHelper;
import com.lanvadex.utils.PrintPdfDocumentAdapter;
import com.lanvadex.utils.Utility;
import com.lanvadex.widgets.BaseActivity;
import com.lanvadex.widgets.BaseFragment;
import com.lanvadex.widgets.PdfViewer;
import com.web.http.HttpRequest;
import com.web.http.HttpRequestQueue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view model is given this fragment as its action listener in onCreate, and the HTTP download
 * reports back through onRequestSuccess and onRequestFailure.
 */
public class DetailFragment extends BaseFragment implements FileViewModel.ActionListener {
    public static final String CLASS_TAG = "DetailFragment";
    private FileViewModel viewModel;
    /**
     * Both dates are expected in yyyy-MM-dd form, the input pattern every DateHelper conversion
     * here uses.
     */
    private String startDate;
    private String endDate;
    /**
     * Default display pattern, replaced in onCreate when the credential has app info; it formats
     * the print job name.
     */
    private String systemDateFormat = "MMM dd, yyyy";
    /**
     * Stays null until a cached file is found or a download finishes. A path containing ".txt" is
     * shown as plain text and is excluded from share and print.
     */
    private String filePath;
    /**
     * Format code passed to DateHelper for the share subject and the file name; the default of 1
     * applies when the credential has no app info.
     */
    int dateFormat = 1;
    private ModuleCredential moduleCredential;
    private PdfViewer pdfViewer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Only the credential is written in onSaveInstanceState, so it is the only field read back
        // from it on restore. The dates are read again from the fragment arguments.
        if (savedInstanceState == null) {
            //Pick up data passed in the fragment arguments
            Bundle bundle = getArguments();
            startDate = bundle.getString("StartDate");
            endDate = bundle.getString("EndDate");
            moduleCredential = bundle.getParcelable("ModuleCredential");
        } else {
            Bundle bundle = getArguments();
            startDate = bundle.getString("StartDate");
            endDate = bundle.getString("EndDate");
            moduleCredential = savedInstanceState.getParcelable("ModuleCredential");
        }
        // Without app info, both date format fields keep their defaults.
        if (moduleCredential != null && moduleCredential.appInfo != null) {
            systemDateFormat = DateHelper.getDateDisplayFormat(moduleCredential.appInfo.dateFormat, true);
            dateFormat = moduleCredential.appInfo.dateFormat;
        }
        // The view model is scoped to this fragment, so its flags such as isDownloadFailed outlive
        // recreation. The listener is set again because each new fragment instance must register
        // itself.
        viewModel = new ViewModelProvider(this).get(FileViewModel.class);
        viewModel.setActionListener(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelable("ModuleCredential", moduleCredential);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // After a failed download, this return stops every later onStart from starting another
        // request; only onRequestSuccess clears the flag.
        if (viewModel.isDownloadFailed) return;
        if (!Utility.isEmpty(filePath)) {
            showPayStub();
        } else {
            // Looks for "<name>.pdf" in the files directory; the WebSocket request starts only
            // when no such file exists.
            filePath = getFilePath(getPayStubFileName());
            if (!Utility.isEmpty(filePath)) {
                showPayStub();
            } else if (isNetworkAvailable(true)) {
                getPayStubDetails();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LibPayStubDetailFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.lib_pay_stub_detail_fragment, container, false);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);
        // showPayStub uses pdfViewer, which is set only here; onStart runs after onCreateView in
        // the fragment lifecycle, so the viewer exists by then.
        pdfViewer = binding.pdfViewer;
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar's navigation control is requested only on phones, not tablets.
        setSupportActionBar(R.id.detail_tool_bar, R.string.label_pay_stub, !BaseActivity.isTablet);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.help_menu, menu);
    }

    @Override
    public void onNavigationClick(View view) {
        // On tablets the fragment's host activity is closed, rather than using the base
        // navigation.
        if (BaseActivity.isTablet) {
            getActivity().finish();
        } else {
            super.onNavigationClick(view);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Help is ignored while the view model reports work in progress; returning false lets
        // other handlers see the item.
        if (!viewModel.isInProgress() && item.getItemId() == R.id.menu_help) {
            onHelpClick();
            return true;
        }
        return false;
    }

    @Override
    public void onRequestSuccess(HttpRequest request) {
        // Only DownloadFile results are handled; other request types reaching this receiver are
        // ignored.
        if (request instanceof DownloadFile) {
            viewModel.setShowProgress(false);
            viewModel.setPayStubAvailable(true);
            viewModel.isDownloadFailed = false;
            // The downloaded path is kept, so a later onStart shows it without looking up the file
            // again.
            filePath = ((DownloadFile) request).getFilePath();
            showPayStub();
        }
    }

    @Override
    public void onRequestFailure(HttpRequest request, int statusCode, String reasonPhrase) {
        if (request instanceof DownloadFile) {
            viewModel.setShowProgress(false);
            viewModel.setPayStubAvailable(false);
            // Setting this flag makes onStart return early from now on, so no automatic retry
            // happens.
            viewModel.isDownloadFailed = true;
        }
    }

    @Override
    public void onOpenWithClick(View view) {
        // Does nothing until a file path is known.
        if (!Utility.isEmpty(filePath)) {
            Utility.launchOpenWithPicker(getApplicationContext(),
                    moduleCredential.appInfo.packageId, filePath);
        }
    }

    @Override
    public void onShareClick(View view) {
        // Text results and missing files are never shared; only an existing PDF is attached.
        if (Utility.isEmpty(filePath) || filePath.contains(".txt")) return;

        File file = new File(filePath);
        if (!file.exists()) return;
        // Subject reads "Pay Stub For <start> - <end>", each date converted from yyyy-MM-dd to the
        // display pattern for dateFormat.
        String subject = "Pay Stub For " + DateHelper.fromStringToString(startDate, "yyyy-MM-dd"
                , DateHelper.getDateDisplayFormat(dateFormat, true)) + " - " +
                DateHelper.fromStringToString(endDate, "yyyy-MM-dd"
                        , DateHelper.getDateDisplayFormat(dateFormat, true));
        String[] addressTo = new String[0];
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setData(Uri.parse("mailto:"));
            intent.setType("image/jpg");
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_EMAIL, addressTo);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // The file is attached through a content URI built with the app's package id rather
            // than a raw file path.
            intent.putExtra(Intent.EXTRA_STREAM, Utility.getUriForFile(getApplicationContext(),
                    moduleCredential.appInfo.packageId, file));
            // A chooser wraps the send intent; if no activity can take it, the error is only
            // logged.
            startActivity(Intent.createChooser(intent, "Choose an email client"));
        } catch (ActivityNotFoundException e) {
            Logger.printError(CLASS_TAG, e);
        }
    }

    @Override
    public void onPrintClick(View view) {
        if (Utility.isEmpty(filePath) || filePath.contains(".txt")) return;
        // Printing goes through the system PrintManager with an adapter reading the PDF at
        // filePath; devices without print support get a message instead.
        if (PrintHelper.systemSupportsPrint()) {
            PrintPdfDocumentAdapter adapter = new PrintPdfDocumentAdapter(filePath);
            PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
            String jobName = "Pay Stub For " + DateHelper.fromStringToString(startDate, "yyyy-MM-dd",
                    systemDateFormat) + " - " + DateHelper.fromStringToString(endDate, "yyyy-MM-dd",
                    systemDateFormat);
            printManager.print(jobName, adapter, null);
        } else {
            showMessage(getApplicationContext().getString(R.string.lib_pay_stub_msg_printing_not_supported));
        }
    }

    //---------------- Private Methods ------------------------------------

    private void onHelpClick() {
        // Help needs the network, so it stops with a message when offline.
        if (!Utility.isNetworkAvailable(getApplicationContext())) {
            showMessage(getString(R.string.msg_network_error));
            return;
        }
        if (BaseActivity.isTablet) {
            View decorView = getView();
            if (decorView != null) {
                // On tablets the screenshot is posted to the view's queue, so it runs after this
                // method returns and after showHelp below is called. Its URI path is stored in
                // AppCache under "CapturedScreenShotUri"; a failed capture or conversion stores
                // nothing.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = Utility.captureActivity(getActivity());
                        Uri fileUri = null;
                        if (bitmap != null) {
                            try {
                                fileUri = Utility.getImageFileUri(getApplicationContext(), bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (fileUri != null) {
                            AppCache.getInstance().setValue("CapturedScreenShotUri", fileUri.getEncodedPath());
                        }
                    }
                });
            }
        }
        // Help needs the credential; the screen name is written into that same shared object
        // before showing it.
        if (moduleCredential == null) return;
        moduleCredential.screenName = "Pay Stub Option";
        if (BaseActivity.isTablet) {
            // Tablets open help through the fragment manager, phones through this fragment.
            HelpProvider.showHelp(getFragmentManager(), moduleCredential);
        } else {
            HelpProvider.showHelp(this, moduleCredential);
        }
    }

    private void showPayStub() {
        // An empty path marks the pay stub unavailable and stops; otherwise the file is flagged
        // available before its type is checked.
        if (Utility.isEmpty(filePath)) {
            viewModel.setPayStubAvailable(false);
            return;
        } else {
            viewModel.setFileAvailable(true);
        }
        // The check looks for ".txt" anywhere in the path, not only at its end.
        if (filePath.contains(".txt")) {
            showTextFile();
        } else {
            viewModel.setPdfFilePath(filePath);
            // If the viewer cannot load the PDF, only the preview is marked unavailable; the file
            // stays available for open-with, share and print.
            if (!pdfViewer.loadPdf(filePath)) {
                viewModel.setPreviewAvailable(false);
            }
        }
    }

    /**
     * Reads the whole file line by line, appending '\n' after each line, so any non-empty result
     * ends with a newline. On an IOException the error is logged and the text read so far is still
     * published.
     */
    private void showTextFile() {
        File file = new File(filePath);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
            Logger.printError(CLASS_TAG, e);
        }
        viewModel.setTextFileData(text.toString());
    }

    /**
     * Builds "PayStub_<key>_<start>_<end>". The key has '-' turned to '_' and quotes removed, and
     * the two dates are converted with the non-long display pattern for dateFormat. Every
     * remaining '-' in the whole name then becomes '_', so a key of "A-1" gives "PayStub_A_1_...".
     * It returns "" without a credential or user info.
     */
    private String getPayStubFileName() {
        if (moduleCredential == null || moduleCredential.userInfo == null) return "";
        String payStubName = "PayStub_" + moduleCredential.userInfo.employeeKey
                .replace("-", "_").replace("\"", "")
                + "_" + DateHelper.fromStringToString(startDate, "yyyy-MM-dd",
                DateHelper.getDateDisplayFormat(dateFormat)) + "_"
                + DateHelper.fromStringToString(endDate, "yyyy-MM-dd",
                DateHelper.getDateDisplayFormat(dateFormat));
        payStubName = payStubName.replace("-", "_");
        return payStubName;
    }

    private String getFilePath(String fileName) {
        Context context = getApplicationContext();
        // Only a ".pdf" file is checked, so a text result is never picked up from cache; null
        // means not found.
        File file = new File(context.getFilesDir(), fileName + ".pdf");
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return null;
    }

    private void getPayStubDetails() {
        // Without login info, no request is made and progress is not shown.
        if (moduleCredential == null || moduleCredential.loginInfo == null) return;
        // The socket URL comes from a string resource with the login identifier substituted in,
        // and the auth token is sent as the Cookie header.
        String webSocketUrl = String.format(getString(R.string.pay_stub_web_socket_url),
                moduleCredential.loginInfo.identifier);
        OkHttpClient client = new OkHttpClient.Builder()
                .pingInterval(5000L, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(webSocketUrl)
                .addHeader("Cookie", moduleCredential.loginInfo.authToken)
                .build();
        WebSocketListener webSocketListener = new WebSocketListenerEx();
        // The connection opens asynchronously; the listener's callbacks arrive on OkHttp threads,
        // not the UI thread.
        client.newWebSocket(request, webSocketListener);
        viewModel.setShowProgress(true);
    }

    /**
     * Produces
     * {"Payload":{"StartDate":…,"EndDate":…,"EmployeeIds":[key]},"PayloadType":"GeneratePayStubRequest"}.
     * EmployeeIds stays empty without user info, and on a JSON error whatever was built is
     * returned.
     */
    private String getPayload() {
        JSONObject rootObject = new JSONObject();
        try {
            JSONObject payloadObject = new JSONObject();
            payloadObject.put("StartDate", startDate);
            payloadObject.put("EndDate", endDate);
            JSONArray empArray = new JSONArray();
            if (moduleCredential != null && moduleCredential.userInfo != null)
                empArray.put(moduleCredential.userInfo.employeeKey);
            payloadObject.put("EmployeeIds", empArray);
            rootObject.put("Payload", payloadObject);
            rootObject.put("PayloadType", "GeneratePayStubRequest");
        } catch (Exception e) {
            Logger.printError(CLASS_TAG, e);
        }
        return rootObject.toString();
    }

    /**
     * Handles socket events off the UI thread, so every view model change from here is posted with
     * runOnUiThread.
     */
    private class WebSocketListenerEx extends WebSocketListener {
        private static final int NORMAL_CLOSURE_STATUS = 1000;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            Logger.printError(CLASS_TAG, "onOpen() :- " + response);
            // The generation request is sent once, as soon as the socket opens.
            webSocket.send(getPayload());
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            Logger.printError(CLASS_TAG, "onMessage() :- " + text);
            final String webSocketResponse = parseWebSocketResponse(text);
            // An empty result (the greeting text, unparsable JSON or a message without a token)
            // leaves the socket open to wait for the next message.
            if (Utility.isEmpty(webSocketResponse)) return;
            // Both branches close the socket after the first meaningful reply. The error flag is
            // cleared here so the next request starts without it.
            if (isPayLoadTypeError) {
                webSocket.close(NORMAL_CLOSURE_STATUS, null);
                isPayLoadTypeError = false;
                // A null activity means the fragment is detached, so the UI update is skipped.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewModel.setShowProgress(false);
                        viewModel.setPayStubAvailable(false);
                    }
                });
            } else {
                webSocket.close(NORMAL_CLOSURE_STATUS, null);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewModel.setPayStubAvailable(true);
                        // The token from parseWebSocketResponse becomes the resource to download.
                        initPayStubDownload(webSocketResponse);
                    }
                });
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            Logger.printError(CLASS_TAG, "onClosing() :- " + reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            // A connection failure clears progress and marks the stub unavailable, but only while
            // the fragment is attached and still has a view.
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getView() == null) return;
                    viewModel.setShowProgress(false);
                    viewModel.setPayStubAvailable(false);
                }
            });
        }
    }

    /**
     * Set by parseWebSocketResponse on an error reply and cleared by onMessage; while set, further
     * error replies return "" instead of their errors.
     */
    private boolean isPayLoadTypeError;

    /**
     * Returns the text that drives onMessage: "" for empty text, the open greeting, parse errors
     * or unknown replies; the Errors value for an ErrorListDTO reply; otherwise the ResourceToken.
     */
    private String parseWebSocketResponse(String text) {
        String detailInfo = "";
        try {
            if (Utility.isEmpty(text)) return "";
            if (text.equalsIgnoreCase("Connection to the server has been opened.")) return "";
            JSONObject rootObject = new JSONObject(text);
            // optString returns a nested object's JSON text, so Payload parses the same whether it
            // arrives as an object or as a string holding JSON.
            String payload = rootObject.optString("Payload");
            JSONObject payloadObject = new JSONObject(payload);
            String payloadType = rootObject.optString("PayloadType");
            if (payloadType.equalsIgnoreCase("ErrorListDTO")) {
                if (!isPayLoadTypeError) {
                    isPayLoadTypeError = true;
                    detailInfo = payloadObject.optString("Errors");
                }
            } else if (payloadObject.has("ResourceToken") &&
                    payload.contains("ResourceToken")) {
                // Example: {"PayloadType":"X","Payload":"{\"ResourceToken\":\"t\"}"} passes both
                // checks and yields "t".
                detailInfo = payloadObject.optString("ResourceToken");
            }
        } catch (Exception e) {
            Logger.printError(CLASS_TAG, e);
        }
        return detailInfo;
    }

    /**
     * Queues a DownloadFile at HIGH priority with the login identifier, the cookie, the token and
     * the name from getPayStubFileName, the same base name onStart searches for. Its outcome
     * returns to this fragment through onRequestSuccess or onRequestFailure.
     */
    private void initPayStubDownload(String resourceToken) {
        if (moduleCredential == null ||
                moduleCredential.loginInfo == null) return;
        DownloadFile downloadFile = new DownloadFile();
        downloadFile.setIdentifier(moduleCredential.loginInfo.identifier);
        downloadFile.setCookies(moduleCredential.loginInfo.authToken);
        downloadFile.setHttpRequestStatusReceiver(this);
        downloadFile.setDetails(resourceToken, getPayStubFileName());
        HttpRequestQueue.getInstance().addRequest(downloadFile, HttpRequest.Priority.HIGH);
        viewModel.setShowProgress(true);
    }
}
