/*
 * Captures uncaught exceptions, turns each into a text report, stores it in app-private storage
 * and then offers to mail it. uncaughtException runs submit first. submit builds the report,
 * overwrites the saved file and posts this object to the activity's UI thread. uncaughtException
 * then hands the exception to the default handler that existed when this one was constructed. On
 * the UI thread, run reads the saved file back, logs it and starts an ACTION_SEND intent, and the
 * file is deleted only once an activity that can handle that intent is found. The activity
 * supplies the package name, resources, file storage and UI thread that these steps use.
 */
package com.global.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

public class DefaultExceptionHandler implements java.lang.Thread.UncaughtExceptionHandler, Runnable {

    // Members
    private static final String CLASS_NAME = DefaultExceptionHandler.class.getSimpleName();
    /**
     * Name of the private file that holds the latest report between submit and the later send
     * step.
     */
    private static final String ExceptionReportFilename = "HelpStack.trace";
    private static final String MAIL_BODY = "Please help by sending this email. No personal information is being sent (you can check by reading the rest of the email).";
    private static final String mailTo = "support@appco.example";

    /**
     * The constructor replaces this with the given app name, e.g. "Notes" gives "Notes - Exception
     * Report".
     */
    private String mailSubject = "appco - Exception Report";
    private AppCompatActivity activity = null;
    /**
     * The handler that was the default at construction, so uncaughtException can pass each
     * exception on after the report is saved; it is null when none was set.
     */
    private Thread.UncaughtExceptionHandler defaultUEH;

    public DefaultExceptionHandler(AppCompatActivity activity, String appName) {
        super();
        this.activity = activity;
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        this.mailSubject = appName + " - Exception Report";
    }

    public void uncaughtException(Thread t, Throwable e) {
        // The report is built and saved before delegating, because the previous handler may end
        // the process.
        submit(e);
        if (this.defaultUEH != null)
            this.defaultUEH.uncaughtException(t, e);
    }

    /**
     * Builds the report from the exception line, its numbered stack, one level of cause and the
     * environment lines. The "#0." format always shows the decimal point, so the third frame
     * starts with "3." followed by a tab.
     */
    public String getExceptionReport(Throwable e) {
        NumberFormat nf = new DecimalFormat("#0.");
        String exceptionReport = activity.getPackageName() + " generated the following exception:\n";
        exceptionReport += e.toString() + "\n\n";
        StackTraceElement[] stack = e.getStackTrace();
        // A throwable with no recorded frames gets no stack section.
        if (stack.length > 0) {
            exceptionReport += "\n----------------------------- Stack Trace -----------------------------\n";
            for (int i = 0; i < stack.length; ++i)
                exceptionReport += nf.format(i + 1) + "\t" + stack[i].toString() + "\n";
            exceptionReport += "-----------------------------------------------------------------------\n\n";
        }

        // The underlying exception, if any, is reported separately
        Throwable cause = e.getCause();
        // Only the direct cause is included, and a cause's own cause is not walked.
        if (cause != null) {
            exceptionReport += "\n--------------------------------- Cause -------------------------------\n";
            exceptionReport += cause.toString() + "\n\n";
            stack = cause.getStackTrace();
            for (int i = 0; i < stack.length; ++i)
                exceptionReport += nf.format(i + 1) + "\t" + stack[i].toString() + "\n";
            exceptionReport += "-----------------------------------------------------------------------\n\n";
        }

        // Get the AndroidManifest.xml version information
        PackageInfo pi;
        try {
            pi = this.activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException nnfe) {
            // Fallback for a failed package lookup, so the App line still shows a version and a
            // build.
            pi = new PackageInfo();
            pi.versionName = "1.0";
            pi.versionCode = 1;
        }

        // Get all available device and environment information
        String header = "\n----------------------------- Environment -----------------------------\n";
        // hh is the 12-hour clock and a is the AM/PM marker, so 14:05 prints as 02:05 PM.
        String pattern = "yyyy/MM/dd hh:mm:ss a zzz";
        SimpleDateFormat sfd = new SimpleDateFormat(pattern);
        String crashTime = "Time   = " + sfd.format(new java.sql.Date(System.currentTimeMillis())) + "\n";
        String deviceName = "Device = " + Utility.getDeviceName(this.activity.getApplicationContext()) + "\n";
        String operatingSystem = "OS     = " + Utility.getOSCodeName() + " (" + Build.VERSION.RELEASE + ")\n";
        String appInfo = "App    = " + this.activity.getPackageName() + " (Version = " + pi.versionName + ", Build = " + pi.versionCode + ")\n";
        String localeInfo = "Locale = " + this.activity.getResources().getConfiguration().locale.getDisplayName() + "\n";

        // Append all information
        exceptionReport += header;
        exceptionReport += crashTime;
        exceptionReport += deviceName;
        exceptionReport += operatingSystem;
        exceptionReport += appInfo;
        exceptionReport += localeInfo;

        // Append an END hint
        exceptionReport += "-----------------------------------------------------------------------\n\n";
        exceptionReport += "END REPORT.";

        return exceptionReport;
    }

    protected void saveExceptionReport(String exceptionReport) {
        try {
            // MODE_PRIVATE truncates any existing file, so only the most recent report is kept.
            FileOutputStream trace = this.activity.openFileOutput(ExceptionReportFilename, Context.MODE_PRIVATE);
            trace.write(exceptionReport.getBytes());
            trace.close();
        } catch (IOException ioe) {
            LogUtility.printErrorMessage(CLASS_NAME, ioe);
        }
    }

    /**
     * Reads the saved report back, logs it and tries to mail it. With no saved file, the
     * FileNotFoundException is only logged.
     */
    public void sendExceptionReportToAuthor() {
        BufferedReader reader = null;
        try {
            String exceptionReport = "";
            reader = new BufferedReader(new InputStreamReader(activity.openFileInput(ExceptionReportFilename)));
            String line;
            while ((line = reader.readLine()) != null)
                exceptionReport += line + "\n";
            writeExceptionReportToFile(exceptionReport);
            // The file stays on disk when no mail handler is found, so a later call can try again.
            if (sendExceptionReportToAuthor(exceptionReport))
                this.activity.deleteFile(ExceptionReportFilename);
        } catch (FileNotFoundException fnfe) {
            LogUtility.printErrorMessage(CLASS_NAME, fnfe);
        } catch (IOException ioe) {
            LogUtility.printErrorMessage(CLASS_NAME, ioe);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioe) {
                    LogUtility.printErrorMessage(CLASS_NAME, ioe);
                }
            }
        }
    }

    /**
     * Returns true after launching the intent, and false when no installed activity handles a
     * text/plain ACTION_SEND. The caller deletes the saved file only on true.
     */
    public Boolean sendExceptionReportToAuthor(String exceptionReport) {
        if (exceptionReport != null) {
            // Send the mail including the saved Exception Report
            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
            // The mail text is the fixed request, a blank line and then the report.
            String subject = DefaultExceptionHandler.MAIL_BODY + "\n\n" + exceptionReport + "\n\n";
            sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{DefaultExceptionHandler.mailTo});
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, subject);
            sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.mailSubject);
            sendIntent.setType("text/plain");
            Boolean sOK = Boolean.valueOf(this.activity.getPackageManager().queryIntentActivities(sendIntent, 0).size() > 0);
            if (sOK) {
                this.activity.startActivity(sendIntent);
                return true;
            } else
                return false;
        } else
            // Fake return of true!
            return true;
    }

    /**
     * Writes the report to logcat at info level, wrapped in start and end banners.
     */
    private void writeExceptionReportToFile(String exceptionReport) {
        StringBuffer sb = new StringBuffer();

        sb.append("\n **************************************************** \n");
        sb.append("Custom Crash Log - Start of Stack Trace \n");
        sb.append("---------------------------------------------------- \n\n");
        sb.append(exceptionReport + "\n\n");
        sb.append("---------------------------------------------------- \n");
        sb.append("Custom Crash Log - End of Stack Trace \n");
        sb.append("**************************************************** \n");

        Log.i("DefaultExceptionHandler", sb.toString());
    }

    @Override
    public void run() {
        // Runs on the UI thread: offers to mail the saved exception report.
        sendExceptionReportToAuthor();
    }

    /**
     * Runs on the crashing thread and defers the send step with runOnUiThread, which runs it at
     * once if already on the UI thread.
     */
    public void submit(Throwable e) {
        String report = getExceptionReport(e);
        saveExceptionReport(report);
        this.activity.runOnUiThread(this);
    }
}
