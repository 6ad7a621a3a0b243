package com.lanvadex.paystub.viewModel;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.lanvadex.widgets.ViewModel;

/**
 * State of the pay stub detail screen: the downloaded file (a PDF or a text file) and which parts
 * of the screen can be shown. The layout reads the LiveData fields; the open-with, share and print
 * buttons are relayed to the listener.
 */
public class FileViewModel extends ViewModel {
    public final MutableLiveData<String> pdfFilePath = new MutableLiveData<>();
    public final MutableLiveData<String> textFileData = new MutableLiveData<>();
    public final MutableLiveData<String> imageFilePath = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isPreviewAvailable = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> isFileAvailable = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isPayStubAvailable = new MutableLiveData<>(true);
    /**
     * Kept here so it outlasts a configuration change of the screen.
     */
    public boolean isDownloadFailed;
    private ActionListener actionListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setPdfFilePath(String filePath) {
        pdfFilePath.setValue(filePath);
    }

    public void setTextFileData(String text) {
        textFileData.setValue(text);
    }

    public void setPreviewAvailable(boolean available) {
        isPreviewAvailable.setValue(available);
    }

    public void setFileAvailable(boolean available) {
        isFileAvailable.setValue(available);
    }

    public void setPayStubAvailable(boolean available) {
        isPayStubAvailable.setValue(available);
    }

    public void onOpenWithClick(View view) {
        if (actionListener != null) actionListener.onOpenWithClick(view);
    }

    public void onShareClick(View view) {
        if (actionListener != null) actionListener.onShareClick(view);
    }

    public void onPrintClick(View view) {
        if (actionListener != null) actionListener.onPrintClick(view);
    }

    public interface ActionListener {
        void onOpenWithClick(View view);

        void onShareClick(View view);

        void onPrintClick(View view);
    }
}
