/*
 * Static helpers for the rest of the app: device and screen queries, liveness checks for sync
 * callbacks, string checks and formatting, HTML entity conversion, number rounding, colour
 * shading, file and zip I/O, image capture and loading, and intent launchers. The only shared
 * state is the read-only entity map, which both the encode and the decode methods walk. The
 * stream-based methods close their streams through closeQuietly in a finally block. The launch
 * methods build content Uris through getUriForFile and find MIME types through fileExt. No method
 * depends on another having been called first.
 */
package com.global.utility;

import android.Manifest;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.global.synchronization.IBackgroundSyncManager;
import com.global.synchronization.ILogSyncManager;
import com.global.synchronization.IUIDelegate;
import com.global.synchronization.IWebServiceRequestProgressDelegate;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utility {

	public static final String TAG = Utility.class.getSimpleName();
	/**
	 * Chunk size in bytes for the read and write loops in makeZip.
	 */
	private static final int IO_BUFFER = 1024;

	/**
	 * Private so the class cannot be instantiated; every member is static.
	 */
	private Utility() {
	}

	/**
	 * Encodes the string as UTF-8 bytes. A null line throws inside the try and yields null instead
	 * of a stream.
	 */
	public static InputStream stringToInputStream(final String line) {
		try {
			return new ByteArrayInputStream(line.getBytes("UTF-8"));
		}
		catch (Exception e) {
			return null;
		}
	}

	/**
	 * True when the configuration's screen-size bucket is LARGE or bigger, so XLARGE also counts.
	 */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Converts the real display size, which includes system bars, from pixels to dp and requires
	 * at least 600 dp on both sides. For example, 1200x1920 px at density 2 gives 600x960 dp,
	 * which is true.
	 */
	public static boolean isTablet(final FragmentActivity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		int heightPixel = (int) (metrics.heightPixels / metrics.density);
		int widthPixel = (int) (metrics.widthPixels / metrics.density);
		LogUtility.printInfoMessage("SCREEN RESOLUTION", widthPixel + " x " + heightPixel);

		return heightPixel >= 600 && widthPixel >= 600;
	}

	/**
	 * Decides whether a callback target can still receive UI updates. A Fragment returns from its
	 * own branch, so it never reaches the sync-manager checks. A finishing FragmentActivity falls
	 * through to them and is still true if it also implements one of the sync interfaces.
	 */
	public static boolean isUIDelegateLive(final IUIDelegate uiDelegate) {
		if (uiDelegate == null) {
			return false;
		}

		if (uiDelegate instanceof Service || uiDelegate instanceof BroadcastReceiver) {
			return true;
		}

		if (uiDelegate instanceof Fragment) {
			Fragment fragment = (Fragment) uiDelegate;
			// A fragment counts only when it is both visible and resumed. isDelegateLive checks
			// visibility alone.
			return fragment.isVisible() && fragment.isResumed();
		}
		else if (uiDelegate instanceof FragmentActivity) {
			FragmentActivity fragmentActivity = (FragmentActivity) uiDelegate;
			if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
				return true;
			}
		}
		if (uiDelegate instanceof ILogSyncManager) {
			ILogSyncManager logSyncManager = (ILogSyncManager) uiDelegate;
			if (logSyncManager != null) {
				return true;
			}
		}
		else if (uiDelegate instanceof IBackgroundSyncManager) {
			IBackgroundSyncManager IBackgroundSyncManager = (IBackgroundSyncManager) uiDelegate;
			if (IBackgroundSyncManager != null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the text after the last '/'. With no slash, lastIndexOf gives -1 and the whole
	 * string comes back. Unlike getFileName, the string "null" is returned as is.
	 */
	public static String getName(final String path) {
		if (!TextUtils.isEmpty(path)) {
			return path.substring(path.lastIndexOf("/") + 1);
		}
		return "";
	}

	/**
	 * Returns an empty string when READ_PHONE_STATE is not granted, when the telephony service is
	 * missing, or when the lookup throws. Otherwise it logs the identifier at debug level before
	 * returning it.
	 */
	public static String getDeviceId(final Context context) {
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (manager == null) {
				return "";
			}
			String deviceId = manager.getDeviceId();
			LogUtility.printDebugMessage(TAG + " : getDeviceId = " + deviceId);
			return deviceId;
		}
		catch (Exception e) {
			LogUtility.printErrorMessage(TAG, e);
		}

		return "";
	}

	/**
	 * Builds a multi-line block of Build fields for logging, framed by dashed separator lines.
	 */
	public static String getDeviceDetails() {
		StringBuilder builder = new StringBuilder();
		builder.append("\n");
		builder.append("---------------------- Device Details ----------------------\n");
		builder.append("MANUFACTURE : " + android.os.Build.MANUFACTURER);
		builder.append("\nPRODUCT : " + android.os.Build.PRODUCT);
		builder.append("\nMODEL : " + android.os.Build.MODEL);
		builder.append("\nRELEASE : " + android.os.Build.VERSION.RELEASE);
		builder.append("\nSDK INT : " + android.os.Build.VERSION.SDK_INT);
		builder.append("\nCODE NAME : " + android.os.Build.VERSION.CODENAME);
		builder.append("\nID : " + android.os.Build.ID);
		builder.append("\nDISPLAY : " + android.os.Build.DISPLAY);
		builder.append("\nDEVICE : " + android.os.Build.DEVICE);
		builder.append("\nBOARD : " + android.os.Build.BOARD);
		builder.append("\nBRAND : " + android.os.Build.BRAND);
		builder.append("\nBOOTLOADER : " + android.os.Build.BOOTLOADER);
		builder.append("\nSERIAL : " + android.os.Build.SERIAL);
		builder.append("\nRADIO : " + android.os.Build.RADIO);
		builder.append("\nINCREMENTAL : " + android.os.Build.VERSION.INCREMENTAL);
		builder.append("\nSDK : " + android.os.Build.VERSION.SDK);
		builder.append("\n\n------------------------------------------------------------\n");
		return builder.toString();
	}

	/**
	 * Same decision order as isUIDelegateLive, except that a Fragment only has to be visible, not
	 * resumed.
	 */
	public static boolean isDelegateLive(final IWebServiceRequestProgressDelegate progressDelegate) {
		if (progressDelegate == null) {
			return false;
		}

		if (progressDelegate instanceof Service || progressDelegate instanceof BroadcastReceiver) {
			return true;
		}

		if (progressDelegate instanceof Fragment) {
			Fragment fragment = (Fragment) progressDelegate;
			return fragment.isVisible();
		}
		else if (progressDelegate instanceof FragmentActivity) {
			FragmentActivity fragmentActivity = (FragmentActivity) progressDelegate;
			if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
				return true;
			}
		}
		if (progressDelegate instanceof ILogSyncManager) {
			ILogSyncManager logSyncManager = (ILogSyncManager) progressDelegate;
			if (logSyncManager != null) {
				return true;
			}
		}
		else if (progressDelegate instanceof IBackgroundSyncManager) {
			IBackgroundSyncManager IBackgroundSyncManager = (IBackgroundSyncManager) progressDelegate;
			if (IBackgroundSyncManager != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A null context or an empty message shows nothing.
	 */
	public static void showMessage(final Context context, final String message) {
		if (context != null && !TextUtils.isEmpty(message)) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Treats null, the literal text "null" in any letter case, and whitespace-only strings as
	 * empty. Many methods here use it as their guard.
	 */
	public static boolean isEmpty(final String value) {
		if (value == null) {
			return true;
		}
		else if (value.equalsIgnoreCase("null")) {
			return true;
		}
		return TextUtils.isEmpty(value.trim());
	}

	/**
	 * Looks up the tag in the given fragment's own manager and removes that fragment. commit()
	 * schedules the transaction, so the removal takes effect asynchronously.
	 */
	public static void removeFragment(Fragment fragment, String tag) {
		FragmentManager manager = fragment.getFragmentManager();
		Fragment frag = manager.findFragmentByTag(tag);
		FragmentTransaction trans = manager.beginTransaction();
		trans.remove(frag);
		trans.commit();
	}

	/**
	 * Any failure, such as a missing service, is logged at info level rather than thrown.
	 */
	public static void hideSoftKeyboard(final Context context, final IBinder token) {
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token, 0);
		}
		catch (Exception e) {
			LogUtility.printInfoMessage(TAG + ":hideSoftKeyboard - " + e.getMessage());
			e.printStackTrace();
		}

	}

	public static void showSoftKeyboard(final Context context, final IBinder token) {
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// This toggles the keyboard, so calling it while the keyboard is already shown hides
			// it.
			imm.toggleSoftInputFromWindow(token, InputMethodManager.SHOW_FORCED, 0);
		}
		catch (Exception e) {
			LogUtility.printInfoMessage(TAG + ":showSoftKeyboard - " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Only the CONNECTED detailed state counts. CONNECTING, a missing network and any exception
	 * all give false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo == null) {
				return false;
			}
			else if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
				return true;
			}
		}
		catch (Exception e) {
			LogUtility.printErrorMessage(Utility.class.getSimpleName(), e);
		}
		return false;
	}

	/**
	 * Returns null when the package lookup fails.
	 */
	public static String getAppVersion(final Context context) {
		String app_version = null;
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			app_version = pInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return app_version;
	}

	/**
	 * Copies the object by writing it into a pooled Parcel, rewinding to position 0 and reading it
	 * back. The copy holds whatever the object's writeToParcel writes.
	 */
	public static Parcelable getClone(final Parcelable parcelable) {

		if (parcelable == null) {
			return null;
		}
		Parcel p = android.os.Parcel.obtain();
		p.writeValue(parcelable);
		p.setDataPosition(0);
		// The class loader of the object's own class is passed so that an app-defined Parcelable
		// can be unmarshalled.
		Parcelable parcelableClone = (Parcelable) p.readValue(parcelable.getClass().getClassLoader());
		p.recycle();

		return parcelableClone;

	}

	/**
	 * Inserts a separator at fixed positions, which assumes a one-character separator.
	 * "15551234567" becomes "1-555-123-4567". "5551234567" gets a separator at index 3 and then at
	 * index 7 of the already-lengthened string, giving "555-123-4567".
	 */
	public static String getFormattedNumber(final String value, final String seperator) {
		if (isEmpty(value)) {
			return "";
		}
		StringBuilder sb = new StringBuilder(value);
		if (sb.toString().startsWith("1")) {
			if (sb.length() > 1) {
				sb.insert(1, seperator);
			}
			if (sb.length() > 5) {
				sb.insert(5, seperator);
			}
			if (sb.length() > 9) {
				sb.insert(9, seperator);
			}
		}
		else {
			if (sb.length() > 3) {
				sb.insert(3, seperator);
			}
			if (sb.length() > 7) {
				sb.insert(7, seperator);
			}
		}
		return sb.toString();
	}

	/**
	 * Reverses getFormattedNumber by removing every separator and trimming the result.
	 */
	public static String getPlanNumber(final String value, final String seperator) {
		if (isEmpty(value)) {
			return "";
		}
		else {
			return value.replace(seperator, "").trim();
		}

	}

	/**
	 * Returns null for empty input by the isEmpty rules. It re-decodes the default-charset bytes
	 * as UTF-8 and keeps "" if UTF-8 is reported unsupported.
	 */
	public static String getEncodedString(final String value) {
		if (isEmpty(value)) {
			return null;
		}
		String encodedResult = "";
		try {
			encodedResult = new String(value.getBytes(), "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			LogUtility.printErrorMessage(Utility.class.getSimpleName(), e);
		}

		return encodedResult;
	}

	/**
	 * URL-decodes with UTF-8, so '+' becomes a space and %XX escapes become characters. Returns
	 * null for empty input and "" when decoding throws.
	 */
	public static String decodeString(final String value) {
		if (isEmpty(value)) {
			return null;
		}
		String decodedResult = "";
		try {
			decodedResult = URLDecoder.decode(value, "UTF-8");
			decodedResult = new String(decodedResult.getBytes());
		}
		catch (Exception e) {
			LogUtility.printErrorMessage(Utility.class.getSimpleName(), e);
		}

		return decodedResult;
	}

	/**
	 * Maps each special character to its named or numeric entity. encodeXmlCharacters replaces
	 * keys with values and decodeXmlCharacters replaces values with keys, so the map serves both
	 * directions.
	 */
	private static final Map<String, String> specialCharacterMap = new HashMap<String, String>() {
		{
			put("<", "&lt;");
			put(">", "&gt;");
			put("\"", "&quot;");
			put("¢", "&#162;");
			put("£", "&#163;");
			put("¥", "&#165;");
			put("§", "&#167;");
			put("©", "&#169;");
			put("®", "&#174;");
			put("°", "&#176;");
			put("¶", "&#182;");
			put("×", "&#215;");
			put("÷", "&#247;");
			put("Δ", "&#916;");
			put("•", "&#8226;");
			put("€", "&#8364;");
			put("™", "&#8482;");
			put("π", "&#960;");
			put("√", "&#8730;");
			put("✓", "&#10004;");
		}
	};

	/**
	 * Html.escapeHtml runs first, then the map entries. Keys and values hold no regex or
	 * replacement metacharacters, so replaceAll acts as a literal replace. No entry's text occurs
	 * inside another's, so the unordered HashMap iteration does not change the result. &nbsp;
	 * becomes a plain space.
	 */
	public static String encodeXmlCharacters(final String value) {
		if (value == null) {
			return null;
		}
		String temp = Html.escapeHtml(value);
		for (Map.Entry<String, String> entry : specialCharacterMap.entrySet()) {
			temp = temp.replaceAll(entry.getKey(), entry.getValue());
		}
		return temp.replaceAll("&nbsp;", " ");
	}

	/**
	 * "&amp;" is decoded last, so doubly escaped text such as "&amp;lt;" becomes "&lt;", not "<".
	 * Both &#160; and &nbsp; become plain spaces.
	 */
	public static String decodeXmlCharacters(final String value) {
		if (value == null) {
			return null;
		}
		String temp = new String(value);
		for (Map.Entry<String, String> entry : specialCharacterMap.entrySet()) {
			temp = temp.replaceAll(entry.getValue(), entry.getKey());
		}
		return temp.replaceAll("&#160;", " ").replaceAll("&amp;", "&").replaceAll("&nbsp;", " ");
	}

	/**
	 * The pattern must match the whole string, not just a part of it.
	 */
	public static boolean isValidEmail(final String email) {
		if (isEmpty(email)) {
			return false;
		}
		else if (email.length() == 0) {
			return false;
		}

		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Same slash rule as getName, but "null" and blank input give "".
	 */
	public static String getFileName(final String value) {
		if (isEmpty(value)) {
			return "";
		}
		return value.substring(value.lastIndexOf("/") + 1);
	}

	/**
	 * Whole-string match against the platform's web URL pattern.
	 */
	public static boolean isValidWebUrl(final String value) {
		if (isEmpty(value)) {
			return false;
		}
		else if (value.length() == 0) {
			return false;
		}

		return Patterns.WEB_URL.matcher(value).matches();
	}

	/**
	 * Accepts an optional minus sign and then digits with at most one dot that has a digit after
	 * it. "-3", ".5" and "1.25" match; "1." and "+2" do not. The value must not be null.
	 */
	public static boolean isValidNumber(final String value) {
		String constraint = "-?[0-9]*\\.?[0-9]+";
		return value.matches(constraint);
	}

	/**
	 * Draws the view at its measured size into a new ARGB bitmap. A view not yet measured has size
	 * 0, so createBitmap throws, the error is logged and null is returned.
	 */
	public static Bitmap captureScreen(final View view) {
		Bitmap bmp = null;
		if (view != null) {
			try {
				int width = view.getMeasuredWidth();
				int height = view.getMeasuredHeight();

				bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

				Canvas canvas = new Canvas(bmp);
				view.draw(canvas);
			}
			catch (Exception e) {
				LogUtility.printErrorMessage(Utility.class.getSimpleName(), e);
			}
		}
		return bmp;
	}

	/**
	 * Renders the whole window's decor view the same way captureScreen renders a single view.
	 * Returns null when there is no window, no decor view or a failure.
	 */
	public static Bitmap captureActivity(final FragmentActivity activity) {
		Bitmap bmp = null;
		if (activity != null) {
			try {
				if (activity.getWindow() != null) {
					View view = activity.getWindow().getDecorView();
					if (view != null) {
						int width = view.getMeasuredWidth();
						int height = view.getMeasuredHeight();
						bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bmp);
						view.draw(canvas);
					}
				}
			}
			catch (Exception e) {
				LogUtility.printErrorMessage(Utility.class.getSimpleName() + " - captureActivity", e);
			}
		}
		return bmp;
	}

	public static Uri getHelpFileUri(final Context context, final Bitmap helpBitmap) {
		if (helpBitmap == null) {
			return null;
		}

		String strTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis());
		File file = null;
		FileOutputStream fOutputStream = null;

		file = new File(context.getCacheDir(), "hh2_help_" + strTimeStamp + ".png");
		try {
			fOutputStream = new FileOutputStream(file);
			helpBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
			fOutputStream.close();
			fOutputStream.flush();
		}
		catch (Exception e) {
			LogUtility.printErrorMessage(TAG, e);
			e.printStackTrace();
		}
		finally {
			closeQuietly(fOutputStream);
		}

		return Uri.fromFile(file);
	}

	/**
	 * Copies in chunks of 1444 bytes. Any exception, such as an unopenable destination, gives
	 * false.
	 */
	public static boolean copyFile(final String sourcePath, final String destinationPath) {
		try {
			File sourceFile = new File(sourcePath);

			if (sourceFile.exists()) {
				InputStream in = new FileInputStream(sourcePath);
				OutputStream out = null;
				try {
					out = new FileOutputStream(destinationPath);
					byte[] buf = new byte[1444];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					in.close();
					out.close();
				}
				finally {
					// closeQuietly runs after the explicit close calls. Closing a stream that is
					// already closed has no effect, so the double close is harmless.
					closeQuietly(in);
					closeQuietly(out);
				}
			}
			return true;
		}
		catch (Exception e) {
		}
		return false;
	}

	/**
	 * An empty path or a file that does not exist counts as success. It gives false only when
	 * delete() fails or something throws.
	 */
	public static boolean deleteFile(final String fileUri) {
		if (isEmpty(fileUri)) {
			return true;
		}

		try {
			File file = new File(fileUri);
			if (file.exists()) {
				return file.delete();
			}
			return true;
		}
		catch (Exception e) {
			LogUtility.printErrorMessage(Utility.class.getSimpleName(), e);
			e.printStackTrace();
		}

		return false;

	}

	/**
	 * The first decode pass, with inJustDecodeBounds, only fills outWidth and outHeight without
	 * allocating pixels. Those sizes choose the sample size, and the second pass decodes the
	 * reduced bitmap.
	 */
	public static Bitmap decodeSampledBitmapFromFile(final String filePath, final int reqWidth, final int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		options.inPurgeable = true;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Doubles the factor while both scaled dimensions still exceed the request, so the result is a
	 * power of two. For 4000x3000 asked down to 1000x750, factor 2 gives 2000x1500, which still
	 * exceeds, and factor 4 gives 750 height, which is not above 750, so the result is 4.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
	                                        final int reqWidth,
	                                        final int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		while (height / inSampleSize > reqHeight && width / inSampleSize > reqWidth) {
			inSampleSize = inSampleSize << 1;
		}
		return inSampleSize;
	}

	/**
	 * Joins the directory and name with the platform separator and returns the path; nothing is
	 * read.
	 */
	private static String loadImageFromStorage(final String path, final String imgName) {
		File f = new File(path, imgName);
		return f.getPath();
	}

	/**
	 * A Uri with no scheme is taken as a plain file path. Otherwise the content resolver is asked
	 * for the DATA column. An empty cursor or a missing column makes getString throw, and the
	 * result stays uri.getPath().
	 */
	public static String getRealPathFromUri(final Context context, final Uri uri) {
		if (uri == null) {
			return null;
		}

		if (isEmpty(uri.getScheme())) {
			return uri.getPath();
		}

		String realPath = uri.getPath();
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
		try {
			if (cursor != null) {
				cursor.moveToFirst();
				int index = cursor.getColumnIndex(proj[0]);
				realPath = cursor.getString(index);
			}
		}
		catch (Exception e) {
			LogUtility.printErrorMessage(TAG, e);
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return realPath;
	}

	/**
	 * The chosen image comes back to the fragment's onActivityResult with the given request code.
	 */
	public static void launchGalleryImagePicker(final Fragment requestFragment,
	                                            final int requestCode) {
		requestFragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
	}

	/**
	 * Creates a temp JPEG in the cache directory, passes its FileProvider Uri as the capture
	 * output, and returns the absolute path so the caller can read the photo when the result
	 * arrives. Returns null if no camera activity resolves or any step fails.
	 */
	public static String launchCameraImagePicker(final Fragment requestFragment, final int requestCode) {
		String photoPath = null;
		try {
			final Context context = requestFragment.getActivity().getApplicationContext();
			Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Ensure that there's a camera activity to handle the intent
			if (intentCamera.resolveActivity(context.getPackageManager()) != null) {
				// Create the File where the photo should go
				File photoFile = null;
				try {
					photoFile = createImageFile(context);
					if (photoFile != null) {
						photoPath = photoFile.getAbsolutePath();
						intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
								getUriForFile(context, photoFile));
						requestFragment.startActivityForResult(intentCamera, requestCode);
					}
				}
				catch (IOException ex) {
					Log.w(TAG, ex);
				}
			}
		}
		catch (Exception e) {
			Log.w(TAG, e);
		}
		return photoPath;
	}

	/**
	 * The MIME type comes from the extension without its leading dot. FLAG_ACTIVITY_NEW_TASK
	 * allows a non-Activity context, and the read grant lets the viewer open the content Uri. If
	 * no app handles the type, a toast is shown instead.
	 */
	public static void launchOpenWithPicker(final Context context, final String filePath) {
		final String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt(filePath).substring(1));
		Intent myIntent = new Intent();
		myIntent.setAction(android.content.Intent.ACTION_VIEW);
		myIntent.setDataAndType(getUriForFile(context, filePath), mimeType);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			context.startActivity(myIntent);
		}
		catch (ActivityNotFoundException e) {
			Toast.makeText(context, "No handler for this type of file.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Like launchOpenWithPicker, but setPackage restricts the intent to one fixed app. If that app
	 * is absent, the ActivityNotFoundException text is shown as a toast.
	 */
	public static void launchPrinterPicker(Context context, String application) {
		final String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt(application).substring(1));
		final Uri mailUri = getUriForFile(context, application);
		Intent shareIntent;
		shareIntent = new Intent(Intent.ACTION_VIEW);
		shareIntent.setPackage("com.dynamixsoftware.printershare");
		shareIntent.setDataAndType(mailUri, mimeType);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			context.startActivity(shareIntent);
		}
		catch (ActivityNotFoundException e) {
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * createTempFile inserts a unique random part between the prefix and ".jpg", so two calls
	 * within the same second still get different files.
	 */
	private static File createImageFile(final Context context) throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "camera_" + timeStamp + "_";
		return File.createTempFile(
				imageFileName,  /* prefix */
				".jpg",         /* suffix */
				context.getCacheDir()      /* directory */
		);
	}

	public static String fileExt(final String url1) {
		String url2 = url1;
		if (url1.indexOf("?") > -1) {
			url2 = url1.substring(0, url1.indexOf("?"));
		}
		if (url2.lastIndexOf(".") == -1) {
			return null;
		}
		else {
			String ext = url2.substring(url2.lastIndexOf("."));
			if (ext.indexOf("%") > -1) {
				ext = ext.substring(0, ext.indexOf("%"));
			}
			if (ext.indexOf("/") > -1) {
				ext = ext.substring(0, ext.indexOf("/"));
			}
			return ext.toLowerCase();
		}
	}

	/**
	 * Going through Float.toString keeps the short decimal form, so 2.675f rounds half-up to 2.68.
	 * new BigDecimal on the raw binary value would start from 2.67499... and give 2.67.
	 */
	public static float roundOff(final float value, final int decimalDigits) {
		BigDecimal bigDecimal = new BigDecimal(Float.toString(value));
		bigDecimal = bigDecimal.setScale(decimalDigits, BigDecimal.ROUND_HALF_UP);
		return bigDecimal.floatValue();
	}

	public static double roundOff(final double value, final int decimalDigits) {
		BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
		bigDecimal = bigDecimal.setScale(decimalDigits, BigDecimal.ROUND_HALF_UP);
		return bigDecimal.doubleValue();
	}

	/**
	 * Only Float, Integer and Double are read. null and any other type, such as Long or String,
	 * are rounded as 0.
	 */
	public static double roundOff(final Object value, final int decimalDigits) {
		double currentValue = 0;
		if (value != null) {
			if (value instanceof Float) {
				currentValue = ((Float) value).floatValue();
			}
			else if (value instanceof Integer) {
				currentValue = ((Integer) value).intValue();
			}
			else if (value instanceof Double) {
				currentValue = ((Double) value).doubleValue();
			}
		}
		BigDecimal bigDecimal = new BigDecimal(Double.toString(currentValue));
		bigDecimal = bigDecimal.setScale(decimalDigits, BigDecimal.ROUND_HALF_UP);
		return bigDecimal.doubleValue();
	}


	/**
	 * DecimalFormat here uses half-even rounding and a fixed count of fraction digits, so 2 digits
	 * turn 3.1 into "3.10". Only the decimal separator is forced to '.', and grouping still comes
	 * from the default locale pattern.
	 */
	public static String roundOffToString(final float value, final int decimalDigits) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
		symbols.setDecimalSeparator('.');
		DecimalFormat df = new DecimalFormat();
		df.setDecimalFormatSymbols(symbols);
		df.setMinimumFractionDigits(decimalDigits);
		df.setMaximumFractionDigits(decimalDigits);
		return df.format(value);
	}


	public static String roundOffToString(final double value, final int decimalDigits) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
		symbols.setDecimalSeparator('.');
		DecimalFormat df = new DecimalFormat();
		df.setDecimalFormatSymbols(symbols);
		df.setMinimumFractionDigits(decimalDigits);
		df.setMaximumFractionDigits(decimalDigits);
		return df.format(value);
	}

	/**
	 * Unrecognised types and null are formatted as 0, with the requested number of zero decimals.
	 */
	public static String roundOffToString(final Object value, final int decimalDigits) {
		double currentValue = 0;
		if (value != null) {
			if (value instanceof Float) {
				currentValue = ((Float) value).floatValue();
			}
			else if (value instanceof Integer) {
				currentValue = ((Integer) value).intValue();
			}
			else if (value instanceof Double) {
				currentValue = ((Double) value).doubleValue();
			}
		}
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
		symbols.setDecimalSeparator('.');
		DecimalFormat df = new DecimalFormat();
		df.setDecimalFormatSymbols(symbols);
		df.setMinimumFractionDigits(decimalDigits);
		df.setMaximumFractionDigits(decimalDigits);
		return df.format(currentValue);
	}

	/**
	 * Allows a range of fraction digits. With min 0 and max 2, 11.0 gives "11" and 11.236 gives
	 * "11.24".
	 */
	public static String roundOffToString(final Object value, final int minDecimals, final int maxDecimals) {
		double currentValue = 0;
		if (value != null) {
			if (value instanceof Float) {
				currentValue = ((Float) value).floatValue();
			}
			else if (value instanceof Integer) {
				currentValue = ((Integer) value).intValue();
			}
			else if (value instanceof Double) {
				currentValue = ((Double) value).doubleValue();
			}
		}
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
		symbols.setDecimalSeparator('.');
		DecimalFormat df = new DecimalFormat();
		df.setDecimalFormatSymbols(symbols);
		df.setMinimumFractionDigits(minDecimals);
		df.setMaximumFractionDigits(maxDecimals);
		return df.format(currentValue);
	}

	/**
	 * USE TO ROUND OFF TO AT MOST 2 DECIMAL DIGITS : 11, 11.2, 11.23 etc
	 */
	public static String roundOffToString(final Object value) {
		return roundOffToString(value, 0, 2);
	}

	/**
	 * The "###.##" pattern has no grouping and drops trailing zeros: 3.14159 gives "3.14" and 5.0
	 * gives "5". Rounding is half-even.
	 */
	public static String roundOff(final float value) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
		symbols.setDecimalSeparator('.');
		DecimalFormat df = new DecimalFormat("###.##");
		df.setDecimalFormatSymbols(symbols);
		return df.format(value);
	}

	public static String roundOff(final double value) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
		symbols.setDecimalSeparator('.');
		DecimalFormat df = new DecimalFormat("###.##");
		df.setDecimalFormatSymbols(symbols);
		return df.format(value);
	}

	/**
	 * The result is truncated, not rounded: 10 dip at density 2.625 is 26.25 and becomes 26.
	 */
	public static int dipToPixels(final Context context, final int dipValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
	}

	/**
	 * Moves each RGB channel toward white, or toward black for a negative percent, by the fraction
	 * |percent|. "#808080" at 0.5 gives 128 + round(127*0.5) = 192 per channel, so "#c0c0c0".
	 * Adding 0x1000000 keeps the leading zeros, and substring(1) then drops the extra digit.
	 */
	public static String shadeHexColor(String color, float percent) {
		int f = Integer.parseInt(color.replace("#", ""), 16);
		int t = percent < 0 ? 0 : 255;
		float p = percent < 0 ? percent * -1 : percent;
		int R = f >> 16;
		int G = f >> 8 & 0x00FF;
		int B = f & 0x0000FF;
		return "#" + Integer.toHexString(0x1000000 + (Math.round((t - R) * p) + R) * 0x10000 + (Math.round((t - G) * p) + G) * 0x100 + (Math.round((t - B) * p) + B)).substring(1);
	}

	/**
	 * Adds round(2.55*percent) to each channel and clamps it to 0..255. Percent 20 adds 51, so
	 * "#102030" becomes "#435363". Channels are written back in the order they were read, each
	 * padded to two hex digits.
	 */
	public static String shadeHexColor(String hex, int percent) {
		String colorHex = hex.replace("#", "");
		int intHex = Integer.parseInt(colorHex, 16);
		int add = (int) Math.round(2.55 * percent);
		int r = (intHex >> 16) + add;
		int b = (intHex >> 8 & 0x00FF) + add;
		int g = (intHex & 0x0000FF) + add;
		r = r < 255 ? r < 1 ? 0 : r : 255;
		b = b < 255 ? b < 1 ? 0 : b : 255;
		g = g < 255 ? g < 1 ? 0 : g : 255;
		String rColorHex = Integer.toHexString(r).length() == 1 ? "0" + Integer.toHexString(r) : Integer.toHexString(r);
		String bColorHex = Integer.toHexString(b).length() == 1 ? "0" + Integer.toHexString(b) : Integer.toHexString(b);
		String gColorHex = Integer.toHexString(g).length() == 1 ? "0" + Integer.toHexString(g) : Integer.toHexString(g);
		String shadedColorHex = rColorHex + bColorHex + gColorHex;
		return "#" + shadedColorHex;
	}

	/**
	 * Puts a two-digit alpha after the '#': alpha 0.5 gives round(127.5) = 128, so "#112233"
	 * becomes "#80112233". Every '#' in the string is replaced.
	 */
	public static String hexWithAlpha(String hex, double alpha) {
		String a = Long.toHexString(Math.round(alpha * 255));
		String alphaHex = a.length() == 1 ? "0" + a : a;
		return hex.replace("#", "#" + alphaHex);
	}

	/**
	 * Returns the rendered width in pixels of the text at the given size and style, not a font
	 * size.
	 */
	public static float getTextSizeInPixel(String text, Typeface typeface, int size, int style) {
		Paint paint = new Paint();
		paint.setTextSize(size);
		paint.setTypeface(Typeface.create(typeface, style));
		return paint.measureText(text, 0, text.length());
	}

	public static boolean isGooglePlayServicesAvailable(final Context context) {
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}

	/**
	 * Maps API levels 3 to 30 to release names; any other level gives "Unknown".
	 */
	public static String getOSCodeName() {
		switch (android.os.Build.VERSION.SDK_INT) {
			case 30:
				return "Android 11";
			case 29:
				return "Android 10";
			case 28:
				return "Pie";
			case 27:
			case 26:
				return "Oreo";
			case 25:
			case 24:
				return "Nougat";
			case 23:
				return "Marshmallow";
			case 22:
			case 21:
				return "Lollipop";
			case 20:
			case 19:
				return "KitKat";
			case 18:
			case 17:
			case 16:
				return "Jelly Bean";
			case 15:
			case 14:
				return "Ice Cream Sandwich";
			case 13:
			case 12:
			case 11:
				return "Honeycomb";
			case 10:
			case 9:
				return "Gingerbread";
			case 8:
				return "Froyo";
			case 7:
			case 6:
			case 5:
				return "Eclair";
			case 4:
				return "Donut";
			case 3:
				return "Cupcake";
			default:
				return "Unknown";
		}
	}

	/**
	 * Normalises partial numeric input. Empty gives "0.00", ".5" gives "0.5", "." gives "0.0" and
	 * a lone "-" gives "0". Anything else is returned unchanged.
	 */
	public static String getValidFloat(final String value) {

		if (isEmpty(value)) {
			return "0.00";
		}
		else if (value.charAt(0) == '.') {
			String valueResult = "0" + value;
			if (valueResult.length() == 2) {
				valueResult = valueResult.concat("0");
			}
			return valueResult;
		}
		else if (value.length() == 1 && value.charAt(0) == '-') {
			return "0";
		}
		else {
			return value;
		}
	}

	public static float convertDpToPixel(final Context context, final float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static float convertPixelToDp(final Context context, final float px) {
		return px / context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Each entry is named by the part after the last '/', so the archive is flat. Two inputs with
	 * the same base name make putNextEntry throw, which ends the loop through the catch. The zip
	 * path is returned whether or not writing succeeded.
	 */
	public static String makeZip(final String destinationPath, final String zipFileName, final List<String> filePaths) {
		String zipFilePath = destinationPath + File.separator + zipFileName;
		BufferedInputStream origin = null;
		FileOutputStream dest = null;
		ZipOutputStream out = null;
		try {
			dest = new FileOutputStream(zipFilePath);
			out = new ZipOutputStream(new BufferedOutputStream(dest));
			byte[] data = new byte[IO_BUFFER];
			for (String file : filePaths) {
				FileInputStream fi = new FileInputStream(file);
				origin = new BufferedInputStream(fi, IO_BUFFER);
				ZipEntry entry = new ZipEntry(file.substring(file.lastIndexOf("/") + 1));
				out.putNextEntry(entry);
				int count;
				while ((count = origin.read(data, 0, IO_BUFFER)) != -1) {
					out.write(data, 0, count);
				}
				origin.close();
			}

			out.close();
		}
		catch (Exception e) {
			LogUtility.printErrorMessage(TAG, e);
			e.printStackTrace();
		}
		finally {
			closeQuietly(origin);
			closeQuietly(out);
			closeQuietly(dest);
		}

		return zipFilePath;
	}

	/**
	 * Entry names are appended straight to destinationPath, so that path is expected to end with a
	 * separator. Entries that resolve outside it are logged and skipped. Each file is copied one
	 * byte at a time.
	 */
	public static void extractZip(final String zipFilePath, final String destinationPath) {
		checkDirectory(destinationPath);
		ZipInputStream zin = null;
		FileOutputStream fout = null;
		try {
			FileInputStream fin = new FileInputStream(zipFilePath);
			zin = new ZipInputStream(fin);
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				if (!isInsideDirectory(destinationPath, ze.getName())) {
					LogUtility.printInfoMessage(TAG + ":extractZip - skipped entry " + ze.getName());
					continue;
				}
				if (ze.isDirectory()) {
					checkDirectory(destinationPath + ze.getName());
				}
				else {
					fout = new FileOutputStream(destinationPath + ze.getName());
					for (int c = zin.read(); c != -1; c = zin.read()) {
						fout.write(c);
					}
					zin.closeEntry();
					fout.close();
				}
			}
			zin.close();
		}
		catch (Exception e) {
			LogUtility.printErrorMessage(TAG, e);
			e.printStackTrace();
		}
		finally {
			closeQuietly(fout);
			closeQuietly(zin);
		}
	}

	/**
	 * Compares canonical paths, which resolves ".." and symlinks. With base /data/out, "../x"
	 * resolves to /data/x and is rejected. The trailing separator in the prefix stops
	 * /data/outside from matching /data/out.
	 */
	private static boolean isInsideDirectory(final String basePath, final String entryName) throws IOException {
		File base = new File(basePath).getCanonicalFile();
		File target = new File(base, entryName).getCanonicalFile();
		String prefix = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
		return target.equals(base) || target.getPath().startsWith(prefix);
	}

	/**
	 * Ignores null and only prints an IOException, so it can be used in finally blocks without
	 * hiding an earlier exception.
	 */
	private static void closeQuietly(final Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates the directory with any missing parents. A failed mkdirs goes unreported.
	 */
	private static void checkDirectory(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Keeps bold only when the current style is exactly BOLD. BOLD_ITALIC and other styles are
	 * replaced with the plain typeface.
	 */
	public static void setTypeface(final AppCompatTextView view, final Typeface typeface) {
		if (view != null && typeface != null) {
			Typeface t = view.getTypeface();
			if (t != null && t.getStyle() == Typeface.BOLD) {
				view.setTypeface(typeface, Typeface.BOLD);
			}
			else {
				view.setTypeface(typeface);
			}
		}
	}

	/**
	 * Defaults to "MANUFACTURER MODEL" when the lookup finds nothing.
	 */
	public static String getDeviceName(final Context context) {
		String deviceDetail = Build.MANUFACTURER + " " + Build.MODEL;
		return getDeviceName(context, Build.DEVICE, Build.MODEL, deviceDetail);
	}

	public static String getDeviceName(final Context context, final String defaultDeviceName) {
		return getDeviceName(context, Build.DEVICE, Build.MODEL, defaultDeviceName);
	}

	public static String getDeviceName(final Context context, final String defaultCodeName, final String defaultDeviceName) {
		return getDeviceName(context, defaultCodeName, Build.MODEL, defaultDeviceName);
	}

	/**
	 * Scans the bundled android_devices.json array for the first entry whose codename and model
	 * both match, ignoring case, and returns "manufacturer market_name". A missing or empty asset,
	 * a parse error or no match gives defaultDeviceName. The file is re-read on every call.
	 */
	public static String getDeviceName(final Context context,
                                       final String defaultCodeName,
                                       final String defaultModelName,
                                       final String defaultDeviceName) {
		String deviceDetailsData = loadJsonFileFromAssets(context, "android_devices.json");
		if (isEmpty(deviceDetailsData)) {
			return defaultDeviceName;
		}

		try {
			JSONArray deviceDetailsArray = new JSONArray(deviceDetailsData);
			for (int i = 0; i < deviceDetailsArray.length(); i++) {
				JSONObject jsonObj = deviceDetailsArray.getJSONObject(i);
				String deviceCodeName = jsonObj.optString("codename", "");
				String deviceModelName = jsonObj.optString("model", "");
				if (deviceCodeName.equalsIgnoreCase(defaultCodeName) && deviceModelName.equalsIgnoreCase(defaultModelName)) {
					return jsonObj.optString("manufacturer", "") + " " + jsonObj.optString("market_name", "");
				}

			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return defaultDeviceName;
	}

	/**
	 * Concatenates the lines without their line breaks, which leaves JSON valid. A missing asset
	 * throws inside the try, so the result is "".
	 */
	public static String loadJsonFileFromAssets(final Context context, final String fileName) {
		String jsonString = "";
		try {
			StringBuilder buf = new StringBuilder();
			InputStream json = context.getAssets().open(fileName);

			if (json == null) {
				return "";
			}

			BufferedReader in =
					new BufferedReader(new InputStreamReader(json, "UTF-8"));
			String str;
			while ((str = in.readLine()) != null) {
				buf.append(str);
			}
			json.close();
			jsonString = buf.toString();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return jsonString;
	}

	/**
	 * Upper-cases only the first character and leaves the rest unchanged; null or empty gives "".
	 */
	private static String capitalize(final String value) {
		if (value == null || value.length() == 0) {
			return "";
		}
		char first = value.charAt(0);
		if (Character.isUpperCase(first)) {
			return value;
		}
		else {
			return Character.toUpperCase(first) + value.substring(1);
		}
	}

	/**
	 * Snaps a timestamp to the nearest multiple of intervalMinutes minutes within the hour. Only the minute
	 * read through DateConversion with pattern "mm" is used; seconds and milliseconds are kept.
	 * The cut-off between rounding down and rounding up is intervalMinutes/2, one lower when intervalMinutes is even.
	 * For intervalMinutes 15, minute 37 has remainder 7 and bound 7, so it moves back 7 minutes to :30,
	 * while minute 38 moves forward 7 to :45. For intervalMinutes 10, minute 25 has remainder 5, above bound
	 * 4, and moves up to :30. An intervalMinutes of 0 throws ArithmeticException.
	 */
	public static long roundTimeForInterval(final long currentTimeInMilliSeconds, int intervalMinutes) {
		String currentTime = "00";
		currentTime = DateConversion.fromLongToString(currentTimeInMilliSeconds, "mm");
		int minutes = Integer.parseInt(currentTime);
		long timeIncrementByMilliSeconds = currentTimeInMilliSeconds;
		int remainder = minutes % intervalMinutes;
		int bound = intervalMinutes / 2;
		if (intervalMinutes % 2 == 0) {
			bound--;
		}
		// A remainder of 0 matches neither branch, so a time already on the grid is returned
		// unchanged.
		if (remainder >= 1 && remainder <= bound) {
			timeIncrementByMilliSeconds = currentTimeInMilliSeconds - (remainder * 60 * 1000);
		}
		else if (remainder > bound && remainder <= intervalMinutes - 1) {
			timeIncrementByMilliSeconds = currentTimeInMilliSeconds + ((intervalMinutes - remainder) * 60 * 1000);
		}
		return timeIncrementByMilliSeconds;
	}

	/**
	 * Any existing file with that name is deleted first, so the data replaces it fully. The
	 * absolute path is returned even if the write threw.
	 */
	public static String saveFileOnPrivateStorage(final Context context, final String fileName, final byte[] data) {
		File sdcard = context.getFilesDir();
		if (!sdcard.exists()) {
			sdcard.mkdir();
		}
		File bitmapPath = new File(sdcard, fileName);
		if (bitmapPath.exists()) {
			bitmapPath.delete();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(bitmapPath);
			fos.write(data);
			fos.flush();
			fos.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			closeQuietly(fos);
		}
		return bitmapPath.getAbsolutePath();
	}

	/**
	 * getAllProviders also lists disabled providers, so this reports whether GPS hardware is
	 * present, not whether it is switched on.
	 */
	public static boolean hasGPSProvider(final Context context) {
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (manager != null) {
				List<String> providerList = manager.getAllProviders();
				if (providerList != null) {
					return providerList.contains(LocationManager.GPS_PROVIDER);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean hasLocationProvider(final Context context, final String provider) {
		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager != null) {
				List<String> providerList = locationManager.getAllProviders();
				if (providerList != null) {
					return providerList.contains(provider);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Checks that the GPS provider exists before asking whether it is enabled; no provider, no
	 * manager or a failure gives false.
	 */
	public static boolean isGPSEnabled(final Context context) {
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (manager != null) {
				List<String> providerList = manager.getAllProviders();
				if (providerList != null && providerList.contains(LocationManager.GPS_PROVIDER)) {
					return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static Uri getUriForFile(final Context context,
                                    final String filePath) {
		return getUriForFile(context, new File(filePath));
	}

	/**
	 * The authority must match a FileProvider declared for the app, and the file must lie under
	 * one of its configured paths, or FileProvider throws IllegalArgumentException.
	 */
	public static Uri getUriForFile(final Context context, final File file) {
		return FileProvider.getUriForFile(context, "com.telbeFen.fileprovider", file);
	}

	public static void loadImageInView(final Context context, final Uri source, final AppCompatImageView target) {
		loadImageInView(context, source, target, 1.0f);
	}

	/**
	 * Thumbnail 1.0f requests the thumbnail at full size. DiskCacheStrategy.ALL caches both the
	 * source and the transformed result. Failures during request setup are logged rather than
	 * thrown.
	 */
	public static void loadImageInView(final Context context,
                                       final Uri source,
                                       final AppCompatImageView target,
                                       final float thumbnail) {
		try {
			Glide.with(context)
					.load(source)
					.thumbnail(thumbnail)
					.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
					.into(target);
		}
		catch (Exception e) {
			LogUtility.printErrorMessage(Utility.class.getSimpleName(), e);
		}
	}

	public static void loadImageInView(final Context context, final String source, final AppCompatImageView target) {
		loadImageInView(context, source, target, 1.0f);
	}

	public static void loadImageInView(final Context context,
	                                   final String source,
	                                   final AppCompatImageView target,
	                                   final float thumbnail) {
		try {
			Glide.with(context)
					.load(source)
					.thumbnail(thumbnail)
					.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
					.into(target);
		}
		catch (Exception e) {
			LogUtility.printErrorMessage(Utility.class.getSimpleName(), e);
		}
	}

	public static void loadImageInView(final Context context, final String source, final SimpleTarget target) {
		loadImageInView(context, source, target, 1.0f);
	}

	/**
	 * Same request as the image-view overloads, but the result goes to a custom target so the
	 * caller handles the loaded resource itself.
	 */
	public static void loadImageInView(final Context context,
	                                   final String source,
	                                   final SimpleTarget target,
	                                   final float thumbnail) {
		try {
			Glide.with(context)
					.load(source)
					.thumbnail(thumbnail)
					.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
					.into(target);
		}
		catch (Exception e) {
			LogUtility.printErrorMessage(Utility.class.getSimpleName(), e);
		}
	}

	/**
	 * Returns the enabled flag, so an installed but disabled app also gives false. A missing
	 * package is logged and gives false.
	 */
	public static boolean checkAppInstallOrNot(final Context context, final String package_name) {
		PackageManager pm = context.getPackageManager();
		try {
			return pm.getApplicationInfo(package_name, 0).enabled;
		}
		catch (PackageManager.NameNotFoundException e) {
			LogUtility.printErrorMessage(Utility.class.getSimpleName(), e);
		}
		return false;
	}

	/**
	 * Sizes the bitmap to the measured text width and to textSize for height, and draws the text
	 * with its baseline on the bottom edge. Empty text gives width 0, and createBitmap then
	 * throws.
	 */
	public static Bitmap createTextBitmap(String text, Typeface typeface, float textSize, int textColor) {
		TextPaint textPaint = new TextPaint();
		textPaint.setTypeface(typeface);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		int width = (int) (textPaint.measureText(text));
		int height = (int) (textSize);
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 0, image.getHeight(), textPaint);
		return image;
	}
}
