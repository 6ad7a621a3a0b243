/*
 * Downloads break photos one break at a time from a queue, keeping the break being worked on in
 * attendanceBreak. initWebRequest takes the next queued break when the current one is absent or no
 * longer pending, and starts a request only for a break that still reports a pending photo.
 * buildRequestURL asks for the start-time photo if it has a token but no path, otherwise the
 * end-time photo. storeImage writes the returned image to the app's files directory and records
 * its path on the break, and onResponseReceived loops back through initWebRequest until nothing is
 * left, then reports success to the delegate.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.global.synchronization.IImageResponseHandler;
import com.global.synchronization.ServiceResponse;
import com.global.utility.BitmapUtils;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.AttendanceBreak;
import com.telbeFen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.Header;

public class DownloadAttendancePhoto extends WebRequest implements IImageResponseHandler {

	private static final String CLASS_TAG = "DownloadAttendancePhoto";
	private AttendanceBreak attendanceBreak;
	/**
	 * Passed as both size arguments to BitmapUtils.getCompressedBitmap.
	 */
	private int deviceDensity = 160;
	private List<AttendanceBreak> attendanceBreaks;
	/**
	 * Set when the last response could not be written to a file.
	 */
	private boolean photoStoreFailed;

	public DownloadAttendancePhoto(WeakReference<Context> appWeakContext) {
		super(appWeakContext);
		setRequestDisplayName("Attendance Break Photo");
		attendanceBreaks = new ArrayList<AttendanceBreak>();
	}

	public void addAttendanceBreak(AttendanceBreak atdBreak) {
		if (!attendanceBreaks.contains(atdBreak)) {
			attendanceBreaks.add(atdBreak);
		}
	}

	@Override
	public String getBaseURL() {
		return getApplicationContext().getString(R.string.req_photo_download);
	}

	@Override
	public Uri.Builder buildRequestURL() {
		Uri.Builder builder = super.buildRequestURL();

		// storeImage repeats this token-and-path test, so both pick the same photo for one
		// response; a break with both photos gets the start one first and the end one on a later
		// request.
		if (!Utility.isEmpty(attendanceBreak.getStartTimePhotoToken())
				&& Utility.isEmpty(attendanceBreak.getStartTimePhotoPath())) {
			builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_token),
					attendanceBreak.getStartTimePhotoToken());
		} else if (!Utility.isEmpty(attendanceBreak.getEndTimePhotoToken())
				&& Utility.isEmpty(attendanceBreak.getEndTimePhotoPath())) {
			builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_token),
					attendanceBreak.getEndTimePhotoToken());
		}
		return builder;
	}

	@Override
	public HashSet<Header> getAddCommonHeader() {
		// Returns an empty set in place of the common headers for this request.
		return new HashSet<Header>();
	}

	@Override
	public void onResponseReceived(ServiceResponse resp) {
		if (!Utility.isEmpty(resp.getErrorMsg())) {
			super.onResponseReceived(resp);
			return;
		}
		try {
			// Reloaded from the database so isPhotoDownloadPending reflects what storeImage just
			// saved.
			attendanceBreak.refresh();
			if (photoStoreFailed) {
				// The photo stays pending for a later run; the next break is taken instead.
				attendanceBreak = null;
			}
			// A break that still reports a pending photo, for example one whose end photo is not
			// yet fetched, is kept and requested again.
			if ((attendanceBreak == null || !attendanceBreak.isPhotoDownloadPending()) && attendanceBreaks.isEmpty()) {
				if (isServiceDelegateLive()) {
					getWebRequestServiceDelegate().onWebRequestSuccess(this, null);
				}
			} else {
				initWebRequest();
			}
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
			super.onResponseReceived(resp);
		}
	}

	@Override
	public void storeImage(ServiceResponse serviceResponse) {
		// Reset on every call so a failure from an earlier response does not skip the current
		// break.
		photoStoreFailed = false;

		if (serviceResponse == null || attendanceBreak == null)
			return;

		try {
			String filename = "Attendance-Photo-File";

			if (!Utility.isEmpty(attendanceBreak.getStartTimePhotoToken())
					&& Utility.isEmpty(attendanceBreak.getStartTimePhotoPath())) {
				filename = attendanceBreak.getStartTimePhotoToken();
			} else if (!Utility.isEmpty(attendanceBreak.getEndTimePhotoToken())
					&& Utility.isEmpty(attendanceBreak.getEndTimePhotoPath())) {
				filename = attendanceBreak.getEndTimePhotoToken();
			}

			// Example: a token "ab-12" becomes the file name "ab_12.png"; if neither photo needs
			// fetching, the default name is used.
			filename = filename.replace('-', '_');
			filename += ".png";

			Context context = getApplicationContext();
			File dir = context.getFilesDir();
			File file = new File(dir, filename);
			// Any earlier file with this name is removed so the new image replaces it.
			if (file.exists()) {
				file.delete();
			}

			try {
				byte[] bytesArray = serviceResponse.getByteResponse();
				byte[] compressedBytes = BitmapUtils.getCompressedBitmap(bytesArray, Bitmap.CompressFormat.PNG,
						deviceDensity, deviceDensity);
				Bitmap bitmap = BitmapFactory.decodeByteArray(compressedBytes, 0, compressedBytes.length);

				FileOutputStream out = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
				} finally {
					out.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Path and downloaded flag stay unset, so the break remains pending for a later
				// run.
				photoStoreFailed = true;
				return;
			}

			if (!Utility.isEmpty(attendanceBreak.getStartTimePhotoToken())
					&& Utility.isEmpty(attendanceBreak.getStartTimePhotoPath())) {
				attendanceBreak.setStartTimePhotoPath(file.getAbsolutePath());
				attendanceBreak.setStartTimePhotoDownloaded(true);
			} else if (!Utility.isEmpty(attendanceBreak.getEndTimePhotoToken())
					&& Utility.isEmpty(attendanceBreak.getEndTimePhotoPath())) {
				attendanceBreak.setEndTimePhotoPath(file.getAbsolutePath());
				attendanceBreak.setEndTimePhotoDownloaded(true);
			}

			attendanceBreak.save();
		} catch (Exception ex) {
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}
	}

	@Override
	public void initWebRequest() {

		if (!attendanceBreaks.isEmpty() || (attendanceBreak != null && attendanceBreak.isPhotoDownloadPending())) {
			if (attendanceBreak == null || !attendanceBreak.isPhotoDownloadPending()) {
				// With an empty list this line is reached only when the current break is still
				// pending, in which case it is skipped.
				attendanceBreak = attendanceBreaks.remove(0);
			}
			attendanceBreak.refresh();

			if (attendanceBreak.isPhotoDownloadPending()) {
				super.initWebRequest();
			} else {
				// A break that is no longer pending is skipped by recursing, one call level per
				// skipped break.
				initWebRequest();
			}
		} else {
			if (isServiceDelegateLive()) {
				getWebRequestServiceDelegate().onWebRequestSuccess(this, null);
			}
		}
	}
}
