/*
 * Builds the custom info window for a map marker from the MapMarkerWindowData stored in the
 * marker's tag. getInfoWindow inflates a fresh view on each call and looks up the employee by id.
 * It then fills in the in or out label and its color, the employee's code and name, a rounded
 * punch photo, the local punch time and the coordinates. getDrawable loads the photo through
 * getPhoto, which decodes it and scales it to a size derived from screen density, falling back to
 * a default photo. Because getInfoWindow returns a full view, the map uses it in place of
 * getInfoContents.
 */
package com.telbeFen.Generic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.RoundedImageView;

public class MapMarkerWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * Must be an AppCompatActivity, because getInfoWindow casts it to reach the layout inflater.
     */
    private Context context;

    public MapMarkerWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = ((AppCompatActivity) context).getLayoutInflater()
                .inflate(R.layout.map_marker_info_window, null);

        // A marker without window data gets the bare inflated layout.
        MapMarkerWindowData windowData = (MapMarkerWindowData) marker.getTag();
        if (windowData == null)
            return view;

        // The employee is fetched by id each time the window opens, and its code and name are read
        // directly.
        Employee emp = DaoHelper.getInstance().getEmployee(windowData.getEmployeeId());

        AppCompatTextView punchTypeTextView = (AppCompatTextView) view
                .findViewById(R.id.punch_type);
        punchTypeTextView.setText(
                context.getResources().getString(windowData.isInPunch() ?
                        R.string.label_in : R.string.label_out));

        // In punches get a green circle and out punches a red one.
        punchTypeTextView.setBackgroundResource(windowData.isInPunch() ?
                R.drawable.circle_fill_green : R.drawable.circle_fill_red);

        AppCompatTextView employeeNameTextView = (AppCompatTextView) view
                .findViewById(R.id.employee_name);
        employeeNameTextView.setText("(#" + emp.getCode() + ") " + emp.getName());

        AppCompatImageView imageView = (AppCompatImageView) view.findViewById(R.id.employee_image);
        imageView.setImageDrawable(getDrawable(context, windowData.getPunchPhoto(),
                AppConstants.PHOTO_SCALE.SMALL));

        AppCompatTextView punchTimeTextView = (AppCompatTextView) view
                .findViewById(R.id.punch_time);
        // The punch time is stored in UTC and is converted to local time before being formatted as
        // month-day-year with 24-hour time.
        String punchTimeString = DateConversion.fromLongToString(
                DateConversion.UtcToLocal(windowData.getPunchTime()),
                "MM-dd-yyyy HH:mm:ss");
        punchTimeTextView.setText(punchTimeString);

        AppCompatTextView punchLocationTextView = (AppCompatTextView) view
                .findViewById(R.id.punch_location);
        // A missing coordinate prints as 0.000000; %f gives six decimals and uses the default
        // locale.
        String punchLocationString = String.format("%f, %f",
                windowData.getLatitude() != null ? windowData.getLatitude() : 0.0,
                windowData.getLongitude() != null ? windowData.getLongitude() : 0.0);
        punchLocationTextView.setText(punchLocationString);

        return view;
    }

    /**
     * This method returns the photo as bitmap from specified path
     *
     * @param imgPath The image path
     * @param scale   The scale to apply to the photo
     * @return Bitmap object after reading photo
     */
    public Bitmap getPhoto(String imgPath, AppConstants.PHOTO_SCALE scale) {
        Bitmap bitmap = null;
        try {

            // An empty path and an undecodable file both yield null, so getDrawable falls back to
            // the default photo.
            if (Utility.isEmpty(imgPath)) {
                return null;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(imgPath, options);
            if (bitmap == null) {
                return null;
            }

            // Do scale of image
            int scaleWidth = RemotePayrollHelper.getInstance().getDeviceDensityDpi(),
                    scaleHeight = scaleWidth;

            // Get scaling details
            switch (scale) {
                // SMALL takes a quarter of the density and raises it to the next multiple of 24
                // above that value. At 480 dpi this gives 120, then 144; at 420 dpi it gives 105,
                // then 120.
                case SMALL:
                    int temp = scaleWidth / 4;
                    scaleWidth = temp + (24 - temp % 24);
                    scaleHeight = scaleWidth;
                    break;
                // MEDIUM halves the density, so 480 becomes 240; any other scale keeps the full
                // density as the side length in pixels.
                case MEDIUM:
                    scaleWidth /= 2;
                    scaleHeight = scaleWidth;
                    break;
            }

            // Scales to a square without filtering, whatever the photo's aspect ratio.
            bitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, false);

        } catch (OutOfMemoryError e) {
            // If memory runs out during scaling, the decoded but unscaled bitmap is returned; if
            // it runs out during decoding, null is returned.
            LogUtility.printErrorMessage(Employee.class.getSimpleName(), e);
            e.printStackTrace();
        } catch (Exception e) {
            LogUtility.printErrorMessage(Employee.class.getSimpleName(), e);
        }

        return bitmap;
    }

    public Drawable getDrawable(final Context context, String photoPath, final AppConstants.PHOTO_SCALE scale) {
        try {
            Bitmap image = getPhoto(photoPath, scale);
            if (image != null) {
                // A decoded photo is wrapped as a RoundedImageView drawable.
                return new RoundedImageView(image);
            } else {
                // Used when the path is empty or the file cannot be decoded.
                return context.getResources().getDrawable(R.drawable.default_emp_photo_small);
            }
        } catch (OutOfMemoryError e) {
            LogUtility.printErrorMessage(Employee.class.getSimpleName(), e);
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            LogUtility.printErrorMessage(Employee.class.getSimpleName(), e);
        } catch (Exception e) {
            LogUtility.printErrorMessage(Employee.class.getSimpleName(), e);
        }
        // Reached only when one of the caught errors occurred.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The map does not use this while getInfoWindow returns a view.
        return null;
    }
}
