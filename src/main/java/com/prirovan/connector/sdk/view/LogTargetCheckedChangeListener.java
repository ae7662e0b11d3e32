/*
 * Reports a switch toggle together with the view's logTarget, read at event time, so the listener
 * knows which target changed; that value is null until setLogTarget runs.
 */
package com.prirovan.connector.sdk.view;

import android.widget.CompoundButton;

public class LogTargetCheckedChangeListener
        implements CompoundButton.OnCheckedChangeListener {

    public final LogTargetView logTargetView;

    public LogTargetCheckedChangeListener(LogTargetView logTargetView) {
        this.logTargetView = logTargetView;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton,
                                 boolean isChecked) {
        if (logTargetView.interactionListener != null) {
            logTargetView.interactionListener.onLogTargetEnabledChanged(
                    logTargetView.logTarget,
                    isChecked
            );
        }
    }
}
