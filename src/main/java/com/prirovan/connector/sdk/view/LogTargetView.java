/*
 * A card showing one log target: file name, type and level labels, an enabled switch and a delete
 * button. initView inflates the layout and wires the switch and button to helpers that pass this
 * view's logTarget to OnLogTargetInteractionListener. setLogTarget stores the target and fills the
 * controls; since the switch helper is already attached, a changed checked state there fires
 * onLogTargetEnabledChanged.
 */
package com.prirovan.connector.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.model.C1LogTarget;

public class LogTargetView extends CardView {

    public LogTargetView.OnLogTargetInteractionListener interactionListener;

    public TextView nameText;
    public TextView typeText;
    public TextView levelText;
    public Switch enabledSwitch;
    public ImageButton deleteButton;

    /**
     * Null until setLogTarget runs; helpers pass whatever value it holds when an event fires.
     */
    public C1LogTarget logTarget;

    public LogTargetView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LogTargetView(@NonNull Context context,
                         @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LogTargetView(@NonNull Context context,
                         @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_log_target, this, true);

        // Adds padding so CardView draws its shadow the same way on all platform versions.
        setUseCompatPadding(true);

        deleteButton = view.findViewById(R.id.log_target_delete);

        nameText = view.findViewById(R.id.log_target_name);
        enabledSwitch = view.findViewById(R.id.log_target_switch);
        typeText = view.findViewById(R.id.log_target_type_value);
        levelText = view.findViewById(R.id.log_target_level_value);

        deleteButton.setOnClickListener(new LogTargetDeleteClickListener(this));
        enabledSwitch.setOnCheckedChangeListener(new LogTargetCheckedChangeListener(this));
    }

    public void setInteractionListener(OnLogTargetInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public void setLogTarget(C1LogTarget logTarget) {
        // Assigned before setChecked below so a callback fired by that call already carries the
        // new target.
        this.logTarget = logTarget;
        nameText.setText(logTarget.getFileName());
        enabledSwitch.setChecked(logTarget.isEnabled());

        // getStringRes supplies a resource id, so TextView.setText(int) loads the localized label.
        typeText.setText(logTarget.getType().getStringRes());
        levelText.setText(logTarget.getLevel().getStringRes());
    }

    public interface OnLogTargetInteractionListener {

        void onLogTargetDeleteClicked(C1LogTarget logTarget);

        void onLogTargetEnabledChanged(C1LogTarget logTarget, boolean newValue);

    }

}
