/*
 * Receives a call on each face update and each missed frame.
 */
package com.telbeFen.CameraFaceDetection;

public interface IFaceDetectionCallBack {

    public void onFaceDetect();

    public void onFaceMissing();

}
