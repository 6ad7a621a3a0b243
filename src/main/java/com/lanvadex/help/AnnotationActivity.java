/*
 * Lets the user draw red freehand lines over a screenshot. It loads the image named in AppCache,
 * preferring a previously saved edit (UPDATED_IMAGE_URI) over the original screenshot. The image
 * is scaled to the screen size less a 74dp header and copied into a mutable bitmap, which is both
 * the canvas's target and the image view's content. Touch moves draw straight into that bitmap.
 * Done saves it to a file and returns the path, clear reloads the image, and cancel returns the
 * earlier edit or an empty path.
 */
package com.lanvadex.help;

import android.app.Activity;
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.lanvadex.AppCache;
import com.lanvadex.help.databinding.LibHelpAnnotationActivityBinding;
import com.lanvadex.help.viewModel.AnnotationViewModel;
import com.lanvadex.logger.Logger;
import com.lanvadex.utils.Utility;
import com.lanvadex.widgets.BaseActivity;

/**
 * <p>
 * Annotation screen UI controllers update method for
 * Annotation Activity
 *
 * </p>
 */

public class AnnotationActivity extends BaseActivity implements View.OnTouchListener, AnnotationViewModel.ActionListener {

    // Tag for logger
    private static final String CLASS_TAG = AnnotationActivity.class.getSimpleName();

    /**
     * Hold the last touch point; each move draws from here to the new point.
     */
    private float startX = 0, startY = 0, stopX = 0, stopY = 0;

    private Paint paint;

    /**
     * Draws straight into the bitmap the image view shows, so strokes become part of the image
     * that is saved.
     */
    private Canvas canvas;

    private AnnotationViewModel viewModel;

    private AppCompatImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_help_annotation_activity);

        // The binding gives access to the screenshot view and connects the done, clear and cancel
        // actions to the view model.
        LibHelpAnnotationActivityBinding binding = DataBindingUtil.setContentView(this,
                R.layout.lib_help_annotation_activity);
        binding.setLifecycleOwner(this);

        imageView = binding.screenShot;
        imageView.setOnTouchListener(this);

        viewModel = new ViewModelProvider(this).get(AnnotationViewModel.class);
        viewModel.setActionListener(this);
        binding.setViewModel(viewModel);

        paint = new Paint();
        // Strokes are 6 pixels wide and red.
        paint.setStrokeWidth(6);
        paint.setColor(Color.RED);

        initCanvas();

        // Display annotation notification
        if (Utility.isEmpty(AppCache.getInstance().getString("UPDATED_IMAGE_URI"))) {
            // The how-to hint appears only when there is no earlier edit, that is, on a first
            // annotation pass.
            showWarningDialog(getString(R.string.msg_annotation_description));
        }

    }

    // Initialization of canvas and bitmap
    private void initCanvas() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Screen height without the 74dp header area
        int height = displayMetrics.heightPixels - (int) (displayMetrics.density * 74);
        // Example: a 1920-pixel-tall screen at density 3 gives a height of 1920 - 222 = 1698
        // pixels.
        int width = displayMetrics.widthPixels;

        String imagePath;
        // A saved earlier edit is preferred, so reopening the screen continues from the last saved
        // drawing.
        if (Utility.isEmpty(AppCache.getInstance().getString("UPDATED_IMAGE_URI"))) {
            imagePath = AppCache.getInstance().getString("AnnotationScreenShotUri");
        } else {
            imagePath = AppCache.getInstance().getString("UPDATED_IMAGE_URI");
        }

        if (!Utility.isEmpty(imagePath)) {
            Bitmap bm = getScaledBitmap(imagePath, width, height);
            if (bm != null) {
                // The copy is mutable, which a Canvas needs to draw into it.
                Bitmap tempBitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
                canvas = new Canvas(tempBitmap);
                imageView.setImageBitmap(tempBitmap);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each move event draws one segment from the last point to the current one, then moves the
        // last point forward, so a drag leaves a continuous line.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                stopX = event.getX();
                stopY = event.getY();
                if (canvas != null) canvas.drawLine(startX, startY, stopX, stopY, paint);
                startX = stopX;
                startY = stopY;
                // The bitmap changed underneath the view, so the view must be redrawn to show the
                // new segment.
                imageView.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger resets the points so the next drag does not join onto this
                // one.
                stopX = 0;
                stopY = 0;
                startX = 0;
                startY = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }
        // Returning true consumes the down event, which the view needs in order to keep receiving
        // the move and up events.
        return true;
    }

    @Override
    public void onDoneClick(View view) {
        // With no image shown, the activity closes without setting a result.
        if (imageView.getDrawable() == null) {
            finish();
            return;
        }
        Bitmap image = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

        // The drawn bitmap is written out and its encoded path is returned. If saving fails, no
        // result is set before finishing.
        Uri uri = Utility.getImageFileUri(getApplicationContext(), image);

        if (uri != null) {
            Intent intent = new Intent();
            intent.putExtra("UPDATED_IMAGE_URI", uri.getEncodedPath());
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onClearClick(View view) {
        // Dropping the stored edit makes initCanvas reload the original screenshot, which clears
        // earlier saved strokes as well as current ones.
        if (!Utility.isEmpty(AppCache.getInstance().getString("UPDATED_IMAGE_URI"))) {
            AppCache.getInstance().clearValue("UPDATED_IMAGE_URI");
        }
        initCanvas();
    }

    @Override
    public void onCancelClick(View view) {
        Bitmap image = imageView.getDrawable() == null ? null : ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        Intent intent = new Intent();
        // If an earlier edit exists, or nothing is shown, that edit is reloaded at screen size,
        // saved again and returned with RESULT_CANCELED, and the current strokes are dropped.
        // Otherwise an empty path is returned.
        if (!Utility.isEmpty(AppCache.getInstance().getString("UPDATED_IMAGE_URI")) || image == null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Screen height without the 74dp header area
            int height = displayMetrics.heightPixels - (int) (displayMetrics.density * 74);

            int width = displayMetrics.widthPixels;

            String imagePath = AppCache.getInstance().getString("UPDATED_IMAGE_URI");
            image = getScaledBitmap(imagePath, width, height);

            Uri uri = Utility.getImageFileUri(getApplicationContext(), image);
            if (uri != null) {
                intent.putExtra("UPDATED_IMAGE_URI", uri.getEncodedPath());
                setResult(Activity.RESULT_CANCELED, intent);
            }

        } else {
            intent.putExtra("UPDATED_IMAGE_URI", "");
            setResult(Activity.RESULT_CANCELED, intent);
        }
        finish();
    }

    /**
     * Loads bitmap from image path and scales it to the given size.
     *
     * @param path   image path
     * @param width  Image width
     * @param height Image height
     * @return image bitmap, or null if it can't be loaded
     */
    private Bitmap getScaledBitmap(String path, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A file that cannot be decoded or scaled makes this method return null through the
            // catch blocks. Scaling stretches the image to exactly width by height, ignoring its
            // aspect ratio.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (OutOfMemoryError e) {
            Logger.printError(CLASS_TAG, e);
        } catch (Exception e) {
            Logger.printError(CLASS_TAG, e);
        }
        return null;
    }

}
