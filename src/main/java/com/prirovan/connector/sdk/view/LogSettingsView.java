/*
 * A FrameLayout holding a log settings form: enable switch, file count and file age number fields,
 * and a reset button. initView inflates the layout and attaches one helper listener per control,
 * and each helper reads interactionListener at event time and forwards to
 * OnLogSettingsInteractionListener, so setInteractionListener may be called at any time and a null
 * listener drops events. setLogSettings pushes model values into the controls; because the helpers
 * are already attached, this also triggers listener callbacks carrying those values.
 */
package com.prirovan.connector.sdk.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.model.C1LogSettings;

import java.util.Objects;

public class LogSettingsView extends FrameLayout {

    public LogSettingsView.OnLogSettingsInteractionListener interactionListener;
    public Button resetButton;
    public Switch enabledSwitch;
    public EditText fileCountEdit;
    public EditText fileAgeEdit;

    public LogSettingsView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LogSettingsView(@NonNull Context context,
                           @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LogSettingsView(@NonNull Context context,
                           @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    // Empty input counts as zero
    public static int parseEditableInt(LogSettingsView view, Editable editable) {
        // The view argument is only null-checked; text "12" gives 12, while text that is not an
        // int, such as "-", makes Integer.parseInt throw NumberFormatException.
        Objects.requireNonNull(view);
        return TextUtils.isEmpty(editable) ? 0 : Integer.parseInt(editable.toString());
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_log_settings, this, true);

        resetButton = view.findViewById(R.id.log_settings_reset);
        enabledSwitch = view.findViewById(R.id.log_settings_switch);
        fileCountEdit = view.findViewById(R.id.log_settings_file_count_number);
        fileAgeEdit = view.findViewById(R.id.log_settings_file_age_number);

        // Each helper gets this view so it can read interactionListener when the event happens
        // rather than when it is created.
        resetButton.setOnClickListener(new LogSettingsResetClickListener(this));

        enabledSwitch.setOnCheckedChangeListener(new LogSettingsCheckedChangeListener(this));

        fileCountEdit.addTextChangedListener(new LogFileCountWatcher(this));

        fileAgeEdit.addTextChangedListener(new LogFileAgeWatcher(this));
    }

    public void setInteractionListener(OnLogSettingsInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * Text changes fire the attached watchers, so a set listener receives count and age callbacks,
     * and a changed checked state fires the switch callback.
     */
    public void setLogSettings(C1LogSettings logSettings) {
        enabledSwitch.setChecked(logSettings.isEnabled());
        fileCountEdit.setText(String.valueOf(logSettings.getMaximumLogFileCount()));
        fileAgeEdit.setText(String.valueOf(logSettings.getMaximumLogFileAgeDays()));
    }

    // Text watcher that only reacts once the text has changed
    public abstract class EmptyTextWatcher implements TextWatcher {

        /**
         * Both no-op methods leave afterTextChanged as the only one subclasses must implement.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * One callback per control; count and age arrive as parsed ints, with empty fields reported as
     * 0.
     */
    public interface OnLogSettingsInteractionListener {

        void onLogSettingsEnabledChanged(boolean newValue);

        void onLogFilesCountChanged(int newValue);

        void onLogFilesAgeDaysChanged(int newValue);

        void onResetLogSettingsClicked();
    }

}
