/*
 * Base view model that publishes a progress flag as LiveData, starting at false, and implements
 * the HTTP status callbacks as empty methods for subclasses to override.
 */
package com.lanvadex.widgets;

import androidx.lifecycle.MutableLiveData;

import com.lanvadex.utils.Utility;
import com.web.http.HttpRequest;
import com.web.http.IHttpRequestStatusReceiver;

public class ViewModel extends androidx.lifecycle.ViewModel implements IHttpRequestStatusReceiver {
    private final MutableLiveData<Boolean> showProgress = new MutableLiveData<>();

    public ViewModel() {
        // LiveData.setValue must run on the main thread, so instances have to be created there.
        showProgress.setValue(false);
    }

    public MutableLiveData<Boolean> getShowProgress() {
        return showProgress;
    }

    public void setShowProgress(Boolean inProgress) {
        showProgress.setValue(inProgress);
    }

    public boolean isInProgress() {
        // A flag whose value is still null counts as not in progress.
        return showProgress != null && showProgress.getValue() != null && showProgress.getValue();
    }

    public boolean isEmpty(MutableLiveData<String> value) {
        // True for a null holder, a null value, or a value that Utility.isEmpty reports as empty.
        return value == null || value.getValue() == null || Utility.isEmpty(value.getValue());
    }

    @Override
    public void onRequestSuccess(HttpRequest request) {

    }

    @Override
    public void onRequestProgress(HttpRequest request, int value) {

    }

    @Override
    public void onRequestFailure(HttpRequest request, int status, String message) {

    }

}
