// Stand-in for CookieBar2 (org.aviran.cookiebar2): shows a bar with a custom view at the top (or bottom) of an
// activity's window and removes it again on dismiss, after its duration, or when swiped aside.
package org.aviran.cookiebar2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Adds the bar to the decor view and removes it with no slide animation, where the library
 * animates it in and out. Here the duration is fixed at 2000 ms, while the library has
 * setDuration. With no custom view, the message goes into a plain TextView rather than the
 * library's own cookie layout.
 */
public final class CookieBar {
    private static final String TAG = "cookiebar";

    public interface CustomViewInitializer {
        void initView(View view);
    }

    public static Builder build(Activity activity) {
        return new Builder(activity);
    }

    public static void dismiss(Activity activity) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        View cookie = root.findViewWithTag(TAG);
        if (cookie != null) {
            root.removeView(cookie);
        }
    }

    public static final class Builder {
        private final Activity activity;
        private int customViewResource;
        private CustomViewInitializer initializer;
        private String message;
        private boolean autoDismiss = true;
        private boolean swipeToDismiss = true;
        private int gravity = Gravity.TOP;
        private long duration = 2000L;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCustomView(int layoutResource) {
            customViewResource = layoutResource;
            return this;
        }

        public Builder setCustomViewInitializer(CustomViewInitializer initializer) {
            this.initializer = initializer;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setEnableAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setSwipeToDismiss(boolean swipeToDismiss) {
            this.swipeToDismiss = swipeToDismiss;
            return this;
        }

        public Builder setCookiePosition(int gravity) {
            this.gravity = gravity;
            return this;
        }

        @SuppressLint("ClickableViewAccessibility")
        public void show() {
            dismiss(activity);
            ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
            View cookie;
            if (customViewResource != 0) {
                cookie = LayoutInflater.from(activity).inflate(customViewResource, root, false);
            } else {
                TextView text = new TextView(activity);
                text.setText(message);
                cookie = text;
            }
            if (initializer != null) {
                initializer.initView(cookie);
            }
            cookie.setTag(TAG);
            root.addView(cookie, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            if (autoDismiss) {
                cookie.postDelayed(() -> root.removeView(cookie), duration);
            }
            if (swipeToDismiss) {
                float[] downX = new float[1];
                cookie.setOnTouchListener((view, event) -> {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        downX[0] = event.getRawX();
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(event.getRawX() - downX[0]) > view.getWidth() / 3f) {
                        root.removeView(view);
                        return true;
                    }
                    return false;
                });
            }
        }
    }
}
