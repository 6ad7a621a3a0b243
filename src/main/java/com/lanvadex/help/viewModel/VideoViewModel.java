/*
 * Builds the instructional-videos help text for a channel and forwards thumbnail taps to an
 * ActionListener.
 */
package com.lanvadex.help.viewModel;

import android.content.Context;

import com.lanvadex.help.R;
import com.lanvadex.widgets.ViewModel;

public class VideoViewModel extends ViewModel {
    private ActionListener actionListener;
    private String helpMessage;

    public void init(Context context, String channelName) {
        // The resource string is used as a format pattern with channelName as its argument.
        // helpMessage stays null until init runs.
        this.helpMessage = String.format(context.getString( R.string.lib_help_msg_instructional_videos), channelName);
    }

    public VideoViewModel.ActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(VideoViewModel.ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public String getHelpMessage() {
        return helpMessage;
    }

    public void onThumbClick() {
        if (actionListener != null) actionListener.onThumbClick();
    }

    public interface ActionListener {
        void onThumbClick();
    }
}
