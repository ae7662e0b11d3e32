/*
 * Click handler that closes the add-log-target dialog it was built for by dismissing it, without
 * adding anything.
 */
package com.prirovan.connector.sdk.listeners;

import android.view.View;

import com.prirovan.connector.sdk.fragment.AddLogTargetDialogFragment;

public class AbortLogTargetListener implements View.OnClickListener {
    public final AddLogTargetDialogFragment dialog;

    public AbortLogTargetListener(AddLogTargetDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
