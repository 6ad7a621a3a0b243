/*
 * Shows an app-rating prompt whose buttons and label change with the star count, then records the
 * result for the current sync user. Choosing a rating drives onRatingChanged, which offers either
 * the rate-now path (above three stars) or the written-feedback submit path. Both paths mark the
 * app as rated in AppPref and queue an ApplicationRating request on BackgroundSyncManager at high
 * priority. Submit also shows a thanks panel and closes the dialog after a timer. The
 * isShownManually flag, kept across recreation, decides whether leaving without a rating postpones
 * the prompt and whether Back closes it.
 */
package com.telbeFen.Generic;

import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.global.utility.DateConversion;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.ApplicationRating;
import com.telbeFen.Widgets.DialogFragmentEx;

public class AppRatingDialog extends DialogFragmentEx implements RatingBar.OnRatingBarChangeListener {

    public static final String CLASS_TAG = AppRatingDialog.class.getSimpleName();

    /**
     * Delay in milliseconds before the thanks panel closes the dialog after a submit.
     */
    private static final long WAITING_TIME = 3000;
    /**
     * Serves as both the argument key and the saved-state key for isShownManually.
     */
    public static final String IS_SHOW_MANUALLY = "IsShownManually";

    private boolean isShownManually;

    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read only on first creation. A recreated dialog restores the flag from its
        // saved state.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                isShownManually = bundle.getBoolean(IS_SHOW_MANUALLY, false);
            }
        } else {
            isShownManually = savedInstanceState.getBoolean(IS_SHOW_MANUALLY, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the flag here is what lets onCreate restore it when the dialog is recreated.
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_SHOW_MANUALLY, isShownManually);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, R.layout.fragment_rating_dialog, container, false);
        setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_transparent, false);
        initView(rootView);
        return rootView;
    }

    public void initView(View view) {
        // Add Click listeners
        view.findViewById(R.id.not_now).setOnClickListener(this);
        view.findViewById(R.id.may_be_later).setOnClickListener(this);
        view.findViewById(R.id.rate_now).setOnClickListener(this);
        view.findViewById(R.id.submit).setOnClickListener(this);

        // Customize rating bar
        AppCompatRatingBar ratingBar = (AppCompatRatingBar) view.findViewById(R.id.app_rating);
        // Layers of the rating bar's progress drawable: 0 is the background (unfilled stars), 1
        // the secondary progress and 2 the filled progress. Each layer is wrapped so
        // DrawableCompat can apply the tint.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        DrawableCompat.setTint(DrawableCompat.wrap(stars.getDrawable(0)), 0xFFCCCCCC);
        DrawableCompat.setTint(DrawableCompat.wrap(stars.getDrawable(1)), 0xFFFAA224);
        DrawableCompat.setTint(DrawableCompat.wrap(stars.getDrawable(2)), 0xFFFFA500);

        ratingBar.setOnRatingBarChangeListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both dismiss buttons share one handler; which of them is visible depends on whether
            // a rating has been chosen.
            case R.id.not_now:
            case R.id.may_be_later:
                onMaybeLaterClick();
                break;

            case R.id.rate_now:
                onRateNowClick();
                break;

            case R.id.submit:
                onSubmitClick();
                break;
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        View rootView = getView();

        // Rootview may be null
        if (rootView == null) {
            return;
        }

        // Any stars show the review area and hide Not now. More than three stars swap Submit and
        // the feedback box for Rate now, so 4 stars show Rate now only, while 3 show Submit with
        // feedback.
        rootView.findViewById(R.id.review_layout).setVisibility(rating > 0 ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.not_now).setVisibility(rating > 0 ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.submit).setVisibility(rating > 3 ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.rate_now).setVisibility(rating > 3 ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.feedback).setVisibility(rating > 3 ? View.GONE : View.VISIBLE);

        // The default label covers ratings above three. The chain takes the first bound the rating
        // fits, so 2.5 reaches the <= 3 case and gets label_for_rating_3, while 0 gets
        // label_for_rating_1.
        int ratingStringId = R.string.label_for_rating_4_5;
        if (rating <= 1) {
            ratingStringId = R.string.label_for_rating_1;
        } else if (rating <= 2) {
            ratingStringId = R.string.label_for_rating_2;
        } else if (rating <= 3) {
            ratingStringId = R.string.label_for_rating_3;
        }

        AppCompatTextView appCompatTextView = (AppCompatTextView) rootView.findViewById(R.id.rate_or_support);
        appCompatTextView.setText(getString(ratingStringId));
    }

    @Override
    protected void onDialogBackPressed() {
        // Back closes the dialog here only when it was opened manually; otherwise this override
        // takes no action.
        if (isShownManually) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops the submit timer from calling getDialog().dismiss() after the view is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    private void onMaybeLaterClick() {
        // Only an automatic prompt records the postponement. It stores the start of today and
        // clears IsRatingNeeded under keys suffixed with the sync identifier and user name, so id7
        // and u1 give ReminderSetOnDate_id7_u1. A manual opening just closes.
        if (!isShownManually) {
            AppPref pref = AppPref.getInstance();
            String userId = pref.getValue("CurrentSyncIdentifier");
            String userName = pref.getValue("CurrentSyncUserName");
            pref.setLongValue(String.format("ReminderSetOnDate_%s_%s", userId, userName), DateConversion.getCurrentDateBeginningTime());
            pref.setStatus(String.format("IsRatingNeeded_%s_%s", userId, userName), false);
        }
        getDialog().dismiss();
    }

    private void onRateNowClick() {
        // The cast truncates a fractional rating, so 4.5 stars are sent as 4.
        int rating = (int) ((AppCompatRatingBar) getView().findViewById(R.id.app_rating)).getRating();

        AppPref pref = AppPref.getInstance();
        String userId = pref.getValue("CurrentSyncIdentifier");
        String userName = pref.getValue("CurrentSyncUserName");
        // Marks the app rated and clears IsRatingNeeded, using the same per-user key scheme as the
        // postpone path.
        pref.setStatus(String.format("IsAppRated_%s_%s", userId, userName), true);
        pref.setStatus(String.format("IsRatingNeeded_%s_%s", userId, userName), false);

        // Save rating and send request in background
        ApplicationRating applicationRating = new ApplicationRating(getApplicationWeakContext());
        applicationRating.setIdentifier(userId);
        applicationRating.setUsername(userName);
        // Rate now carries no written feedback, so an empty string is sent.
        applicationRating.setFeedback("");
        applicationRating.setRating(rating);
        applicationRating.setSkipFromUIUpdate(true);
        BackgroundSyncManager.getInstance().addWebAPI(applicationRating, AppConstants.HttpPriority.High);

        getDialog().dismiss();
    }

    private void onSubmitClick() {
        String userFeedback = ((AppCompatEditText) getView().findViewById(R.id.feedback)).getText().toString();
        int rating = (int) ((AppCompatRatingBar) getView().findViewById(R.id.app_rating)).getRating();

        AppPref pref = AppPref.getInstance();
        String userId = pref.getValue("CurrentSyncIdentifier");
        String userName = pref.getValue("CurrentSyncUserName");
        // Marks the app rated for this user under the same sync identifier and user name suffix.
        pref.setStatus(String.format("IsAppRated_%s_%s", userId, userName), true);

        // Save rating and send request in background
        ApplicationRating applicationRating = new ApplicationRating(getApplicationWeakContext());
        applicationRating.setIdentifier(userId);
        applicationRating.setUsername(userName);
        applicationRating.setRating(rating);
        applicationRating.setFeedback(userFeedback);
        applicationRating.setSkipFromUIUpdate(true);
        BackgroundSyncManager.getInstance().addWebAPI(applicationRating, AppConstants.HttpPriority.High);

        // Swaps the rating panel for the thanks panel, so the user sees a confirmation during the
        // wait.
        getView().findViewById(R.id.rating_layout).setVisibility(View.GONE);
        getView().findViewById(R.id.thanks_layout).setVisibility(View.VISIBLE);

        // Because the interval equals the total length, the timer only serves to fire onFinish
        // once, WAITING_TIME (3 s) after start, and close the dialog. The field keeps it so
        // onDestroyView can cancel it.
        countDownTimer = new CountDownTimer(WAITING_TIME, WAITING_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                getDialog().dismiss();
            }
        };
        countDownTimer.start();
    }
}
