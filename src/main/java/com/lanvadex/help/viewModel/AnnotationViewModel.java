/*
 * Forwards the done, clear and cancel button clicks, with the clicked view, to an ActionListener
 * set by the screen.
 */
package com.lanvadex.help.viewModel;

import android.view.View;

import com.lanvadex.widgets.ViewModel;

public class AnnotationViewModel extends ViewModel {
    private ActionListener actionListener;

    public AnnotationViewModel() {
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void onDoneClick(View view) {
        // Each of the three handlers does nothing until setActionListener has been called with a
        // listener.
        if (actionListener != null) actionListener.onDoneClick(view);
    }

    public void onClearClick(View view) {
        if (actionListener != null) actionListener.onClearClick(view);
    }

    public void onCancelClick(View view) {
        if (actionListener != null) actionListener.onCancelClick(view);
    }

    public interface ActionListener {
        void onDoneClick(View view);

        void onCancelClick(View view);

        void onClearClick(View view);
    }
}
