/*
 * Handles the Add button of the add-log-target dialog: it reads the dialog's spinners and switch,
 * builds a log target, hands it to the dialog's listener, then closes the dialog.
 */
package com.prirovan.connector.sdk.fragment;

import android.view.View;

import com.prirovan.connector.sdk.model.C1LogTarget;

public class AddLogTargetClickListener implements View.OnClickListener {
    public final AddLogTargetDialogFragment dialog;

    public AddLogTargetClickListener(AddLogTargetDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.addTargetListener != null) {
            // Each spinner label must equal an enum constant's name exactly, or valueOf throws
            // IllegalArgumentException.
            C1LogTarget.C1LogType type = C1LogTarget.C1LogType.valueOf(dialog.typeSpinner.getSelectedItem().toString());
            C1LogTarget.C1LogLevel level = C1LogTarget.C1LogLevel.valueOf(dialog.levelSpinner.getSelectedItem().toString());

            dialog.addTargetListener.addC1LogTarget(new C1LogTarget(level, type, dialog.enabledSwitch.isChecked()));
        }
        // Runs even when no listener is set, so the dialog still closes without adding anything.
        dialog.dismiss();
    }
}
