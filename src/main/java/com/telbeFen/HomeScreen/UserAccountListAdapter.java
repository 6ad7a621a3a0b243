/*
 * Backs a ListView of stored user accounts, showing each row's user name, identifier and a rounded
 * photo. Rows are recycled through a ViewHolder kept in the row view's tag. The photo path is read
 * from preferences under a key built from identifier and user name. getPhoto decodes and scales
 * the photo, and getDrawable wraps it in a RoundedImageView or falls back to a bundled default
 * picture. setUserAccounts swaps in a new list, after which the caller must call
 * notifyDataSetChanged for the list to redraw.
 */
package com.telbeFen.HomeScreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.JsonHelperEntity.UserAccount;
import com.telbeFen.R;
import com.telbeFen.Widgets.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A List adapter to show the UserProfile List
 */
public class UserAccountListAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Starts empty. setUserAccounts keeps the caller's list reference as is, and that list may be
     * null, which getCount and getItem treat as empty.
     */
    private List<UserAccount> userAccounts;
    public static final String CLASS_TAG = UserAccountListAdapter.class.getSimpleName();//class tag variable

    public UserAccountListAdapter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// to inflate the child layout
        userAccounts = new ArrayList<>();
    }

    public void setUserAccounts(List<UserAccount> userAccounts) {
        this.userAccounts = userAccounts;
    }

    /**
     * get the list item count
     *
     * @return
     */
    @Override
    public int getCount() {
        // A null or empty list yields 0 rows, so the ListView never asks for a position in that
        // case.
        if (userAccounts == null || userAccounts.isEmpty()) {
            return 0;
        }
        return userAccounts.size();
    }

    /**
     * get the entity at a position
     *
     * @param position
     * @return
     */
    @Override
    public Object getItem(int position) {
        if (userAccounts == null || userAccounts.isEmpty()) {
            return null;
        }
        // Positions are not range-checked here, so an out-of-range position throws from the list
        // itself.
        return userAccounts.get(position);
    }

    /**
     * get the item id
     *
     * @param position
     * @return
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points to a different account whenever the list
        // changes order.
        return position;
    }

    /**
     * Caches the three child views of a row so they are looked up only once, when the row is
     * inflated.
     */
    private static class ViewHolder {
        AppCompatImageView userImage;
        AppCompatTextView userName, identifier;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        //need to check the view holder instance is null or not
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.single_row_user_account_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.userImage = convertView.findViewById(R.id.switch_user);
            viewHolder.userName = convertView.findViewById(R.id.switch_user_name);
            viewHolder.identifier = convertView.findViewById(R.id.switch_identifier_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three fields are rebound, photo included, so a recycled row never keeps the previous
        // account's data. A null drawable simply clears the image.
        UserAccount userAccount = userAccounts.get(position);
        viewHolder.userName.setText(userAccount.getUserName());
        viewHolder.identifier.setText(userAccount.getIdentifier());
        // The photo file is decoded and scaled again on every bind, on the thread that calls
        // getView.
        viewHolder.userImage.setImageDrawable(getDrawable(convertView.getContext(), AppConstants.PHOTO_SCALE.SMALL, userAccount.getUserName(), userAccount.getIdentifier()));
        return convertView;
    }

    /**
     * Used to get drawable for Employee
     *
     * @param context the context from which it is used
     * @param mode    the scale mode
     * @return the drawable instance
     */
    public Drawable getDrawable(Context context, AppConstants.PHOTO_SCALE mode, String userName, String identifier) {
        // Stays null if decoding or loading the default image fails. The error is logged and null
        // is returned, leaving the image view empty.
        Drawable photoThumbnail = null;
        try {
            Bitmap bitmap = getPhoto(mode, userName, identifier);
            if (bitmap != null) {
                photoThumbnail = new RoundedImageView(bitmap);
            } else {
                // LARGE gets the large default image; every other scale gets the small one.
                if (mode == AppConstants.PHOTO_SCALE.LARGE) {
                    photoThumbnail = context.getResources().getDrawable(R.drawable.default_emp_photo_large);
                } else {
                    photoThumbnail = context.getResources().getDrawable(R.drawable.default_emp_photo_small);
                }
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            LogUtility.printErrorMessage("Employee", outOfMemoryError);
            outOfMemoryError.printStackTrace();
        } catch (java.lang.NoSuchMethodError noSuchMethodError) {
            LogUtility.printErrorMessage("Employee", noSuchMethodError);
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Employee", exception);
        }
        return photoThumbnail;
    }

    /**
     * Used to get photo
     *
     * @param photoScale photo scale
     * @return photo
     */
    public Bitmap getPhoto(AppConstants.PHOTO_SCALE photoScale, String userName, String identifier) {
        // Returns the scaled bitmap on success, or null when there is no stored path or the file
        // does not decode. If scaling runs out of memory, the unscaled decoded bitmap is returned
        // instead.
        Bitmap bitmap = null, bitmapScaled;
        try {
            // 1. get picture of the employee if available
            if (!Utility.isEmpty(AppPref.getInstance().getValue(String.format("%s_%s_profile_photo",
                    identifier, userName)))) {
                // The key has the form identifier_userName_profile_photo; for example, identifier
                // id1 and user user1 give id1_user1_profile_photo. The stored value is used as a
                // file path.
                File profilePhoto = new File(AppPref.getInstance().getValue(String.format("%s_%s_profile_photo",
                        identifier, userName)));
                if (AppPref.getInstance().getValue(String.format("%s_%s_profile_photo",
                        identifier, userName)) != null &&
                        !Utility.isEmpty(profilePhoto.getAbsolutePath())) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;// For better quality
                        // ARGB_8888 keeps full colour at four bytes per pixel. An unreadable or
                        // non-image file decodes to null, and null is returned at once.
                        bitmap = BitmapFactory.decodeFile(profilePhoto.getAbsolutePath(), options);
                        if (bitmap == null) {
                            return null;
                        }
                        // 2. scale the picture
                        int sampleDimension = RemotePayrollHelper.getInstance().getDeviceDensityDpi();
                        // The square side starts from the device density in dpi. SMALL takes a
                        // quarter and then adds one full step up to the next multiple of 24, even
                        // when the quarter is already a multiple. For example, 320 dpi gives 80,
                        // then 80 + 16 = 96; 480 gives 120, then 120 + 24 = 144. MEDIUM halves the
                        // density, and every other scale uses it unchanged.
                        switch (photoScale) {
                            case SMALL: {
                                int value = sampleDimension / 4;
                                value = value + (24 - (value % 24));
                                sampleDimension = value;
                                break;
                            }
                            case MEDIUM:
                                sampleDimension /= 2;
                                break;
                            default:
                                break;
                        }
                        // Both sides are set to the same value, so non-square photos are stretched
                        // to a square, with filtering turned off.
                        bitmapScaled = Bitmap.createScaledBitmap(bitmap, sampleDimension, sampleDimension, false);
                        return bitmapScaled;
                    } catch (OutOfMemoryError ex) {
                        LogUtility.printErrorMessage("Employee", ex);
                        ex.printStackTrace();
                    }
                }
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            LogUtility.printErrorMessage("Employee", outOfMemoryError);
            outOfMemoryError.printStackTrace();
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Employee", exception);
        }
        return bitmap;
    }
}
