package com.lanvadex.viewModel;

import com.lanvadex.widgets.ViewModel;

/**
 * Title and message of the warning and confirmation dialogs. Their buttons are relayed to the
 * listener; each is a no-op while no listener is set.
 */
public class DialogViewModel extends ViewModel {
    private String title;
    private String message;
    private ActionListener actionListener;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void onYesClick() {
        if (actionListener != null) actionListener.onYesClick();
    }

    public void onNoClick() {
        if (actionListener != null) actionListener.onNoClick();
    }

    public void onOkClick() {
        if (actionListener != null) actionListener.onOkClick();
    }

    public interface ActionListener {
        void onYesClick();

        void onNoClick();

        void onOkClick();
    }
}
