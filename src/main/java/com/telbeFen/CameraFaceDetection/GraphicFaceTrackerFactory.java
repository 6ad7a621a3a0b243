package com.telbeFen.CameraFaceDetection;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;

/**
 * Factory for creating a tracker and associated graphic to be associated with a new face.  The
 * multi-processor uses this factory to create face trackers as needed -- one for each individual.
 */
public class GraphicFaceTrackerFactory implements MultiProcessor.Factory<Face> {

    /**
     * Shared by every tracker this factory creates; each face gets its own graphic, and all of
     * them go on this one overlay.
     */
    private GraphicOverlay graphicOverlay;
    /**
     * May be null, in which case the trackers only update the overlay.
     */
    private IFaceDetectionCallBack faceDetectionCallBack;


    public GraphicFaceTrackerFactory(GraphicOverlay graphicOverlay, IFaceDetectionCallBack faceDetectionCallBack) {
        this.graphicOverlay = graphicOverlay;
        this.faceDetectionCallBack = faceDetectionCallBack;
    }

    /**
     * Called once for each newly tracked face, so every face gets its own tracker and graphic.
     */
    @Override
    public Tracker<Face> create(Face face) {
        return new GraphicFaceTracker(graphicOverlay, faceDetectionCallBack);
    }

    /**
     * Face tracker for each detected individual. This maintains a face graphic within the app's
     * associated face overlay.
     */
    private class GraphicFaceTracker extends Tracker<Face> {
        private GraphicOverlay graphicOverlay;
        private IFaceDetectionCallBack faceDetectionCallBack;
        private FaceGraphic faceGraphic;

        public GraphicFaceTracker(GraphicOverlay graphicOverlay, IFaceDetectionCallBack faceDetectionCallBack) {
            this.graphicOverlay = graphicOverlay;
            this.faceDetectionCallBack = faceDetectionCallBack;
            // The graphic is built here but only put on the overlay on the first update.
            faceGraphic = new FaceGraphic(graphicOverlay);
        }

        /**
         * Start tracking the detected face instance within the face overlay.
         */
        @Override
        public void onNewItem(int faceId, Face item) {
            faceGraphic.setId(faceId);
        }

        /**
         * Update the position/characteristics of the face within the overlay.
         */
        @Override
        public void onUpdate(Detector.Detections<Face> detectionResults, Face face) {
            // Added on every update rather than in onNewItem, so a graphic removed by onMissing
            // comes back as soon as the face is seen again.
            graphicOverlay.add(faceGraphic);
            faceGraphic.updateFace(face);

            if (faceDetectionCallBack != null) {
                faceDetectionCallBack.onFaceDetect();
            }
        }

        /**
         * Hide the graphic when the corresponding face was not detected.  This can happen for
         * intermediate frames temporarily (e.g., if the face was momentarily blocked from
         * view).
         */
        @Override
        public void onMissing(Detector.Detections<Face> detectionResults) {
            graphicOverlay.remove(faceGraphic);

            if (faceDetectionCallBack != null) {
                faceDetectionCallBack.onFaceMissing();
            }
        }

        /**
         * Called when the face is assumed to be gone for good. Remove the graphic annotation from
         * the overlay.
         */
        @Override
        public void onDone() {
            // No callback fires here; listeners only hear of a lost face through onMissing.
            graphicOverlay.remove(faceGraphic);
        }
    }

}
