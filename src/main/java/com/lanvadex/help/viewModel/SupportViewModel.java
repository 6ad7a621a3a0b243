/*
 * Backs the support request form. It holds LiveData for the user's contact details, description
 * and contact choice, flags that show or hide the image-import and capture controls, and the grid
 * column count. init fills the contact fields from a ModuleCredential and creates the image
 * adapter, so it must run before setImageList or getAdapter. Whether it is within support hours is
 * worked out once, at construction. UI events go to an ActionListener, and each handler does
 * nothing while none is set.
 */
package com.lanvadex.help.viewModel;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.lifecycle.MutableLiveData;

import com.lanvadex.ModuleCredential;
import com.lanvadex.help.BatchImageAdapter;
import com.lanvadex.help.R;
import com.lanvadex.utils.DateHelper;
import com.lanvadex.widgets.ViewModel;

import java.util.List;

public class SupportViewModel extends ViewModel {
    private ActionListener actionListener;
    /**
     * Null until init runs.
     */
    public BatchImageAdapter adapter;
    public MutableLiveData<String> firstName;
    public MutableLiveData<String> lastName;
    public MutableLiveData<String> email;
    public MutableLiveData<String> phone;
    public MutableLiveData<String> cell;
    public MutableLiveData<String> description;
    public MutableLiveData<String> contactMe;
    public MutableLiveData<Boolean> showBatchImport;
    public MutableLiveData<Boolean> showSingleImage;
    public MutableLiveData<Boolean> showCapture;
    public MutableLiveData<Integer> gridColumns;
    /**
     * Set once in the constructor and not updated anywhere in this class, so a screen kept open
     * across the start or end of support hours keeps the value it had when created.
     */
    public boolean isSupportAvailable;

    public SupportViewModel() {
        firstName = new MutableLiveData<>();
        lastName = new MutableLiveData<>();
        email = new MutableLiveData<>();
        phone = new MutableLiveData<>();
        cell = new MutableLiveData<>();
        description = new MutableLiveData<>();
        contactMe = new MutableLiveData<>();
        showBatchImport = new MutableLiveData<>();
        showSingleImage = new MutableLiveData<>();
        // Capture starts visible, while the two import flags start with no value.
        showCapture = new MutableLiveData<>(true);
        gridColumns = new MutableLiveData<>();
        // The grid starts at one column until setGridColumns changes it.
        gridColumns.setValue(1);
        isSupportAvailable = isSupportAvailable();
    }

    public void init(Context context, ModuleCredential moduleCredential) {
        adapter = new BatchImageAdapter(context);
        firstName.setValue(moduleCredential.userInfo.firstName);
        lastName.setValue(moduleCredential.userInfo.lastName);
        email.setValue(moduleCredential.userInfo.emailAddress);
        phone.setValue(moduleCredential.userInfo.phoneNumber);
        cell.setValue(moduleCredential.userInfo.cellNumber);
        // The default contact choice is the mail option text from resources. setContactMe replaces
        // it.
        contactMe.setValue(context.getString(R.string.msg_via_my_mail_address));
    }

    public BatchImageAdapter getAdapter() {
        return adapter;
    }

    public void setImageList(List<String> imgList) {
        // Throws NullPointerException if called before init, because the adapter is created there.
        this.adapter.setImageList(imgList);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setDescription(String description) {
        this.description.setValue(description);
    }

    public void setContactMe(String contactMe) {
        this.contactMe.setValue(contactMe);
    }

    public void setShowBatchImport(Boolean showBatchImport) {
        this.showBatchImport.setValue(showBatchImport);
    }

    public void setShowSingleImage(Boolean showSingleImage) {
        this.showSingleImage.setValue(showSingleImage);
    }

    public void setShowCapture(Boolean showCapture) {
        this.showCapture.setValue(showCapture);
    }

    public void setGridColumns(int gridColumns) {
        this.gridColumns.setValue(gridColumns);
    }

    public void onSubmitClick(View view) {
        if (actionListener != null) actionListener.onSubmitClick(view);
    }

    public void onScreenShotClick(View view, boolean isGoBack) {
        if (actionListener != null) actionListener.onScreenShotClick(view, isGoBack);
    }

    public void onNoSupportAvailableClick(View view) {
        if (actionListener != null) actionListener.onNoSupportAvailableClick(view);
    }

    public void onContactOptionClick(View view) {
        if (actionListener != null) actionListener.onContactOptionClick(view);
    }

    /**
     * Only the text is forwarded; the start and length arguments are dropped.
     */
    public void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
        if (actionListener != null) actionListener.onTextChanged(s);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (actionListener != null) actionListener.onItemClick(parent, view, position,id);
    }

    public interface ActionListener {
        void onTextChanged(CharSequence s);

        void onSubmitClick(View view);

        void onNoSupportAvailableClick(View view);

        void onScreenShotClick(View view, boolean isGoBack);

        void onContactOptionClick(View view);

        void onItemClick(AdapterView<?> parent, View view, int position,long id);
    }

    private boolean isSupportAvailable() {
        // The current time in the US/Mountain zone, as text in the same pattern used below to
        // parse all three values.
        String sCurrentTimestamp = DateHelper.getCurrentDateForTimeZone("dd:MM:yyyy hh:mm:ss a", "US/Mountain");
        // Joins today's date text from DateHelper with a fixed opening time. Parsing works only if
        // that date text matches the leading date part of the pattern.
        String sSupportStartTime = String.format("%s 08:00:00 AM", DateHelper.getCurrentDateForTimeZone("US/Mountain"));
        String sSupportEndTime = String.format("%s 05:00:00 PM", DateHelper.getCurrentDateForTimeZone("US/Mountain"));
        long currentTimestamp = DateHelper.fromStringToLong(sCurrentTimestamp, "dd:MM:yyyy hh:mm:ss a");
        long supportStartTime = DateHelper.fromStringToLong(sSupportStartTime, "dd:MM:yyyy hh:mm:ss a");
        long supportEndTime = DateHelper.fromStringToLong(sSupportEndTime, "dd:MM:yyyy hh:mm:ss a");
        // Both bounds are exclusive. At exactly 08:00:00 AM or 05:00:00 PM this returns false,
        // while 12:30:00 PM lies between them and returns true.
        return currentTimestamp > supportStartTime && currentTimestamp < supportEndTime;
    }
}
