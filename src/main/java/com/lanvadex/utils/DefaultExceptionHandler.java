/*
 * Turns an uncaught exception into a text crash report, stores it in a private app file, then
 * offers it for sending by e-mail. uncaughtException calls submit, which builds the report with
 * getExceptionReport and writes it with saveExceptionReport on the crashing thread, then posts
 * this object to the activity's UI thread. There run reads the file back, logs it between banners
 * and starts an ACTION_SEND intent. The file is deleted only when that intent could be started, so
 * an unsent report stays for a later call.
 */
package com.lanvadex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler, Runnable {

	private static final String mailTo = "crash-reports@mail.example";
	private static final String ExceptionReportFilename="HelpStack.trace";
	private static final String MAIL_BODY = "Please help by sending this email. No personal information is being sent (you can check by reading the rest of the email).";
	private static final String CLASS_NAME=DefaultExceptionHandler.class.getSimpleName();
	private String mailSubject="App - Exception Report";
	/**
	 * Handler that was the process default at construction; it receives each exception after the
	 * report is saved.
	 */
	private Thread.UncaughtExceptionHandler defaultUEH;
	private Activity activity=null;

	public DefaultExceptionHandler(Activity activity, String mailSubject) {
		this.activity = activity;
		this.mailSubject=mailSubject + " - Exception Report";
		// Captured when this instance is built, so the chain leads to the earlier default handler.
		defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
	}

	public void uncaughtException(Thread t, Throwable e) {

		// The report is saved first, so it exists even if the delegated handler ends the process.
		submit(e);

		if (defaultUEH != null) {
			defaultUEH.uncaughtException(t, e);
		}
	}

	public String getExceptionReport(Throwable e) {
		// The trailing dot makes the decimal point always show, so frame index 0 is printed as
		// "1." before a tab.
		NumberFormat numberFormat = new DecimalFormat("#0.");
		String exceptionReport = activity.getPackageName()
				+ " generated the following exception:\n";
		exceptionReport += e.toString() + "\n\n";

		StackTraceElement[] arr = e.getStackTrace();

		if (arr.length > 0) {
			exceptionReport += "\n----------------------------- Stack Trace -----------------------------\n";

			for (int i = 0; i < arr.length; i++) {
				exceptionReport += numberFormat.format(i + 1) + "\t"
						+ arr[i].toString() + "\n";
			}
			exceptionReport += "-----------------------------------------------------------------------\n\n";
		}

		// Only the direct cause is listed; a cause's own cause is not followed.
		Throwable cause = e.getCause();

		if (cause != null) {
			arr = cause.getStackTrace();
			exceptionReport += "\n--------------------------------- Cause -------------------------------\n";
			exceptionReport += cause.toString() + "\n\n";

			for (int i = 0; i < arr.length; i++) {
				exceptionReport += numberFormat.format(i + 1) + "\t"
						+ arr[i].toString() + "\n";
			}
			exceptionReport += "-----------------------------------------------------------------------\n\n";
		}

		PackageInfo pinfo = null;

		try {
			pinfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			// Used when the package cannot be looked up, so the environment section still shows a
			// version and a build.
			pinfo = new PackageInfo();
			pinfo.versionName = "1.0";
			pinfo.versionCode = 1;
		}

		SimpleDateFormat dateFormatter = new SimpleDateFormat(
				"yyyy/MM/dd hh:mm:ss a zzz");

		exceptionReport += "\n----------------------------- Environment -----------------------------\n";
		exceptionReport += "Time   = "
				+ dateFormatter.format(new Date(System.currentTimeMillis()))
				+ "\n";
		exceptionReport += "App    = " + activity.getPackageName() + " (Version = "
				+ pinfo.versionName + ", Build = " + pinfo.versionCode + ")\n";
		exceptionReport += "Locale = "
				+ activity.getResources().getConfiguration().locale
						.getDisplayName() + "\n";
		exceptionReport += "-----------------------------------------------------------------------\n\n";
		exceptionReport += "END REPORT.";
		return exceptionReport;
	}

	protected void saveExceptionReport(String fileContents) {
		try {
			// MODE_PRIVATE replaces any earlier report with this name, so only the latest crash is
			// kept.
			FileOutputStream trace = activity.openFileOutput(
					ExceptionReportFilename, Context.MODE_PRIVATE);
			try {
				trace.write(fileContents.getBytes());
			} finally {
				trace.close();
			}
		} catch (IOException ioe) {
			Log.e(CLASS_NAME, ioe.getLocalizedMessage());
		}

		return;
	}

	/**
	 * Runs on the UI thread via run. If no report file exists, the FileNotFoundException branch
	 * only logs.
	 */
	public void sendExceptionReportToAuthor() {
		try {
			String fileContents = "";
			BufferedReader exceptionFile = new BufferedReader(
					new InputStreamReader(
							activity.openFileInput(ExceptionReportFilename)));
			String line;

			try {
				while ((line = exceptionFile.readLine()) != null) {
					// readLine drops line breaks, so each one is re-added and the result ends with
					// a newline.
					fileContents += line + "\n";
				}
			} finally {
				exceptionFile.close();
			}

			writeExceptionReportToFile(fileContents);

			boolean didUserSendEmail = sendExceptionReportToAuthor(fileContents);

			// True means the send screen was started, not that the user actually sent the mail.
			if (didUserSendEmail) {
				activity.deleteFile(ExceptionReportFilename);
			}

		} catch (FileNotFoundException fnfe) {
			Log.e(CLASS_NAME, fnfe.getLocalizedMessage());
		} catch (IOException ioe) {
			Log.e(CLASS_NAME, ioe.getLocalizedMessage());
		}
	}

	/**
	 * Returns true for null contents or when a matching activity was started, and false only when
	 * no app handles the intent, which keeps the report file.
	 */
	public Boolean sendExceptionReportToAuthor(String fileContents) {

		if (fileContents != null) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			String body = MAIL_BODY + "\n\n" + fileContents + "\n\n";

			sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { mailTo });
			sendIntent.putExtra(Intent.EXTRA_TEXT, body);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
			sendIntent.setType("text/plain");

			// Checking for a match first keeps startActivity from throwing
			// ActivityNotFoundException when no app handles text/plain sends.
			Boolean isEmailAvailable = (activity.getPackageManager()
					.queryIntentActivities(sendIntent, 0).size() > 0) ? true
					: false;

			if (isEmailAvailable) {
				activity.startActivity(sendIntent);
				return true;
			}

			return false;
		}

		return true;
	}

	/**
	 * Logs the report at info level between start and end banner lines; no file is touched here.
	 */
	private void writeExceptionReportToFile(String contents) {
		String fileSeprateLine = "";

		fileSeprateLine = new StringBuffer()
				.append("\n **************************************************** \n")
				.append("Custom Crash Log - Start of Stack Trace \n")
				.append("---------------------------------------------------- \n\n")
				.append(contents)
				.append("\n")
				.append("\n")
				.append("---------------------------------------------------- \n")
				.append("Custom Crash Log - End of Stack Trace \n")
				.append("**************************************************** \n")
				.toString();
		Log.i("DefaultExceptionHandler", fileSeprateLine);
	}

	public void run() {
		sendExceptionReportToAuthor();
	}

	public void submit(Throwable e) {
		saveExceptionReport(getExceptionReport(e));
		// The file is already written when this posts, so run can read it back.
		activity.runOnUiThread(this);
	}
}
