/*
 * Shows a dialog for choosing a log target's type, level and enabled flag. onCreate sets the
 * dialog style, and onCreateView inflates the layout, keeps the widgets in public fields and wires
 * the abort and add buttons to listeners that receive this fragment. The add listener reads those
 * public fields and reports the new target to addTargetListener.
 */
package com.prirovan.connector.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.model.C1LogTarget;

import com.prirovan.connector.sdk.listeners.AbortLogTargetListener;

public class AddLogTargetDialogFragment extends DialogFragment {
    public Switch enabledSwitch;
    public Spinner typeSpinner;
    public Spinner levelSpinner;

    public Button abortButton;
    public Button addButton;

    /**
     * May stay null; the add button then only dismisses the dialog.
     */
    public OnAddC1LogTargetListener addTargetListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_fragment_add_log_target, container, false);

        enabledSwitch = root.findViewById(R.id.add_log_target_switch);
        typeSpinner = root.findViewById(R.id.add_log_target_type_spinner);
        levelSpinner = root.findViewById(R.id.add_log_target_level_spinner);

        abortButton = root.findViewById(R.id.add_log_target_abort);
        addButton = root.findViewById(R.id.add_log_target_add);

        // The fragment must be shown as a dialog, since both the title and the cancel behaviour
        // are set on getDialog().
        this.getDialog().setTitle(R.string.add_log_target_title);
        abortButton.setOnClickListener(new AbortLogTargetListener(this));
        addButton.setOnClickListener(new AddLogTargetClickListener(this));
        initDialogBehaviour();

        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.sdk_dialogFragment);
    }

    public void setOnAddC1LogTargetListener(OnAddC1LogTargetListener addTargetListener) {
        this.addTargetListener = addTargetListener;
    }

    public void initDialogBehaviour() {
        // Back presses and touches outside the dialog then leave it open.
        this.getDialog().setCancelable(false);
        this.getDialog().setCanceledOnTouchOutside(false);
    }

    public interface OnAddC1LogTargetListener {
        void addC1LogTarget(C1LogTarget target);
    }
}
