/*
 * Reports a delete click with the view's current logTarget, read at event time, and does nothing
 * while no listener is set.
 */
package com.prirovan.connector.sdk.view;

import android.view.View;

public class LogTargetDeleteClickListener implements View.OnClickListener {

    public final LogTargetView logTargetView;

    public LogTargetDeleteClickListener(LogTargetView logTargetView) {
        this.logTargetView = logTargetView;
    }

    @Override
    public void onClick(View view) {
        if (logTargetView.interactionListener != null) {
            logTargetView.interactionListener.onLogTargetDeleteClicked(logTargetView.logTarget);
        }
    }
}
