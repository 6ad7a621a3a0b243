package com.global.synchronization;

public interface IFileUploadProgressUpdateDelegate {
    public void onFileUploadSuccess(WebServiceRequest request);
    public void onFileUploadFailure(WebServiceRequest request, String errorMsg);
    /**
     * FileUploader calls this on the UI thread, only for values that differ from the previous
     * reported one.
     */
    public void onFileUploadProgressUpdate(int percentageCompleted);
}
