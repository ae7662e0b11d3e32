/*
 * A FrameLayout that inflates a fixed sign-in button layout into itself and keeps its text, icon
 * and background children in public fields for styling. Each of the three constructors runs
 * initView, which finds those children, stores the context, adds the theme's ripple as foreground,
 * sets text chosen for the device locale and applies the BLACK style. setStyle changes background,
 * text color and icon together so they stay matched, while setText and setTextColor forward to the
 * text child.
 */
package com.prirovan.connector.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.util.AppleSigninLocalizer;

public class AppleSignInButton extends FrameLayout {

    public TextView textView;
    public ImageView iconView;
    public View backgroundView;

    /**
     * Set in initView and read by setStyle and setText(int) for resource lookups, so both depend
     * on initView having run, which every constructor ensures.
     */
    public Context context;

    public AppleSignInButton(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AppleSignInButton(@NonNull Context context,
                             @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AppleSignInButton(@NonNull Context context,
                             @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Sizes only the background child, not this FrameLayout itself.
     */
    public void setButtonLayoutParams(LayoutParams param) {
        backgroundView.setLayoutParams(param);
    }

    /**
     * Final, so a subclass cannot replace a step that runs during construction.
     */
    public final void initView(Context context) {

        // With attachToRoot true the returned view is this FrameLayout, so the lookups below
        // search its inflated children.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_apple_signin_button, this, true);

        textView = view.findViewById(R.id.apple_sign_in_text);
        iconView = view.findViewById(R.id.apple_sign_in_icon);

        backgroundView = view.findViewById(R.id.apple_sign_in_background);

        // Must be stored before setStyle below, which resolves colors through this field.
        this.context = context;

        // Adds a default ripple effect
        TypedValue outValue = new TypedValue();
        // With resolveRefs true, outValue.resourceId holds the drawable id of the theme's
        // selectable background.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        setForeground(ContextCompat.getDrawable(context, outValue.resourceId));

        // Automatically initiates the default localization
        setText(AppleSigninLocalizer.getButtonText(context.getResources()
                                                           .getConfiguration().locale));

        // Sets default background style
        setStyle(Style.BLACK);
    }

    /**
     * Each case sets background, text color and icon as one unit: the two light styles use black
     * text with the plain icon, BLACK uses white text with the white icon variant.
     */
    public void setStyle(Style style) {
        switch (style) {
            case WHITE_OUTLINE:
                backgroundView.setBackgroundResource(R.drawable.bg_apple_sign_in_white_outline);
                setTextColor(ContextCompat.getColor(context,
                        R.color.black));

                iconView.setImageResource(R.drawable.ic_apple);
                break;
            case WHITE:
                backgroundView.setBackgroundResource(R.drawable.bg_apple_sign_in_white);
                setTextColor(ContextCompat.getColor(context,
                        R.color.black));

                iconView.setImageResource(R.drawable.ic_apple);
                break;
            case BLACK:
                backgroundView.setBackgroundResource(R.drawable.bg_apple_sign_in_black);
                setTextColor(ContextCompat.getColor(context,
                        R.color.white));

                iconView.setImageResource(R.drawable.ic_apple_white);
                break;
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * The id is resolved through the stored context, so an unknown id makes Resources throw rather
     * than show empty text.
     */
    public void setText(int resId) {
        setText(context.getResources().getString(resId));
    }

    public enum Style {

        BLACK,
        WHITE,
        WHITE_OUTLINE

    }

}
