/*
 * Lets the user draw red freehand lines over a screenshot and hands the result back to the caller.
 * onCreate sets up the paint and calls setImageBitmap, which wires the three buttons and then runs
 * initCanvas. initCanvas loads the image saved under UPDATED_IMAGE_URI in AppPref when there is
 * one, and otherwise the raw screenshot, then makes a mutable scaled copy that the canvas and the
 * image view share. onTouch draws onto that shared bitmap, and the view shows each stroke after
 * invalidate. Done, Cancel and Clear then save, restore or reload the image, and Done and Cancel
 * finish the activity with the path in the UPDATED_IMAGE_URI extra.
 */
package com.telbeFen.Help;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;

public class AnnotationActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private static final String CLASS_ATG = "AnnotationActivity";

    /**
     * Draws onto the same bitmap the image view shows. It stays null until initCanvas decodes an
     * image, and onTouch skips drawing while it is null.
     */
    private Canvas canvas;
    private Paint paint;
    /**
     * These hold the previous and current touch points in image-view coordinates. startX and
     * startY follow the finger after each segment, so the segments of one stroke join up.
     */
    private float startX, startY, stopX, stopY;
    private AppCompatImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_annotations_screen);
        hideActionBar();
        paint = new Paint();
        // Stroke width is measured in pixels of the scaled bitmap, not in dp.
        paint.setStrokeWidth(6);
        paint.setColor(Color.RED);
        setImageBitmap();
        // The description dialog appears only while no annotated image path is stored in AppPref.
        boolean isNotFirstTimeDefined = !Utility.isEmpty(AppPref.getInstance().getValue("UPDATED_IMAGE_URI"));
        if (!isNotFirstTimeDefined) {
            showWarningDialog(getString(R.string.msg_annotation_description));
        }
    }

    /**
     * It would setUp the default listeners on buttons
     */
    private void setImageBitmap() {
        AppCompatButton button = findViewById(R.id.done_button);
        button.setOnClickListener(this);

        button = findViewById(R.id.clear_button);
        button.setOnClickListener(this);

        button = findViewById(R.id.cancel_button);
        button.setOnClickListener(this);

        initCanvas();
    }

    /**
     * It will init canvas and load image in it.
     */
    private void initCanvas() {
        imageView = findViewById(R.id.screen_shot);
        imageView.setOnTouchListener(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Leaves 74dp out of the display height. For example, a 1920px-tall display at density 2.0
        // gives 1920 - 148 = 1772px.
        int imageHeight = displayMetrics.heightPixels - (int) ((74 * displayMetrics.density));
        int imageWidth = displayMetrics.widthPixels;

        String imageUri = "";
        AppPref appPref = AppPref.getInstance();
        // A path stored under UPDATED_IMAGE_URI takes priority over the screenshot path, so the
        // screen starts from the earlier annotated image when one is saved.
        boolean isNotFirstTimeDefined = !Utility.isEmpty(appPref.getValue("UPDATED_IMAGE_URI"));
        if (isNotFirstTimeDefined) {
            imageUri = appPref.getValue("UPDATED_IMAGE_URI");
        } else {
            imageUri = appPref.getValue("AnnotationScreenShotUri");
        }

        // With an empty path or a failed decode, the canvas and the view keep whatever they held
        // before, which is nothing on the first call.
        if (!Utility.isEmpty(imageUri)) {
            Bitmap bitmap = getScaledBitmap(imageUri, imageWidth, imageHeight);
            if (bitmap != null) {
                /*
                 * Below code is used to avoid java.lang.IllegalStateException: Immutable bitmap passed to Canvas constructor
                 */
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                // The canvas and the image view share this one copy, so drawing on the canvas
                // changes what the view displays.
                canvas = new Canvas(bitmap);
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.done_button:
                onDoneClick();
                break;

            case R.id.clear_button:
                onClearClick();
                break;

            case R.id.cancel_button:
                onCancelClick();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each ACTION_MOVE draws one segment from the previous point to the current one and then
        // moves the start point forward, so a drag becomes a chain of short lines. ACTION_UP
        // resets all four coordinates to 0.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                stopX = event.getX();
                stopY = event.getY();
                if (canvas != null) {
                    canvas.drawLine(startX, startY, stopX, stopY, paint);
                }
                startX = stopX;
                startY = stopY;
                imageView.invalidate();
                break;

            case MotionEvent.ACTION_UP:
                startX = startY = stopX = stopY = 0;
                break;
        }
        // Returning true consumes ACTION_DOWN, which is what makes the view keep sending the
        // following MOVE and UP events to this listener.
        return true;
    }

    /**
     * It would save the annotated image, return its path as the result and close this screen.
     */
    private void onDoneClick() {
        // The view's bitmap is the same one the canvas drew on, so it already contains the
        // annotations.
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        Uri uri = Utility.getHelpFileUri(getApplicationContext(), bitmap);
        // If no file URI comes back, no result is set, and the caller receives RESULT_CANCELED
        // with no data.
        if (uri != null) {
            Intent intent = new Intent();
            intent.putExtra("UPDATED_IMAGE_URI", uri.getEncodedPath());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * It would cancel the actions performed on editing. It would leave the image to the original one without any annotations.
     */
    private void onCancelClick() {
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        boolean isNotFirstTimeDefined = !Utility.isEmpty(AppPref.getInstance().getValue("UPDATED_IMAGE_URI"));
        Intent intent = new Intent();
        // With no saved annotated image, the caller gets an empty path. Otherwise the saved image
        // is decoded again and written out through getHelpFileUri, and its path is returned. The
        // caller keeps the earlier annotations and loses only the lines drawn in this session.
        if (!isNotFirstTimeDefined && bitmap != null) {
            intent.putExtra("UPDATED_IMAGE_URI", "");
            setResult(RESULT_CANCELED, intent);
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int imageHeight = displayMetrics.heightPixels - (int) ((74 * displayMetrics.density));
            int imageWidth = displayMetrics.widthPixels;
            // Uses the same display-derived size as initCanvas, so the restored image has the size
            // that was shown.
            Bitmap originalBitmap = getScaledBitmap(AppPref.getInstance().getValue("UPDATED_IMAGE_URI"), imageWidth, imageHeight);
            Uri uri = Utility.getHelpFileUri(getApplicationContext(), originalBitmap);
            if (uri != null) {
                intent.putExtra("UPDATED_IMAGE_URI", uri.getEncodedPath());
                setResult(RESULT_CANCELED, intent);
            }
        }
        finish();
    }

    /**
     * It would reset the image without any annotations. It would clear the saved updated image path if it exists.
     */
    private void onClearClick() {
        boolean isNotFirstTimeDefined = !Utility.isEmpty(AppPref.getInstance().getValue("UPDATED_IMAGE_URI"));
        // Removing the saved path makes initCanvas fall back to the original screenshot. The fresh
        // copy it makes drops every line drawn so far.
        if (isNotFirstTimeDefined) {
            AppPref.getInstance().clearValue("UPDATED_IMAGE_URI");
        }
        initCanvas();
    }

    /**
     * Decodes the file and stretches it to exactly desiredWidth by desiredHeight, without keeping
     * the aspect ratio. decodeFile returns null for an unreadable file, which makes
     * createScaledBitmap throw. That exception, like running out of memory, is logged and turns
     * into a null return.
     */
    private Bitmap getScaledBitmap(String filePath, int desiredWidth, int desiredHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            return Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, true);
        } catch (OutOfMemoryError e) {
            LogUtility.printErrorMessage(CLASS_ATG, e);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_ATG, e);
        }
        return null;
    }
}
