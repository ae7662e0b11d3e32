/*
 * Stands in for ZoomableDraweeView of Fresco's "zoomable" sample (com.facebook.samples.zoomable), which is not
 * published as a library: a SimpleDraweeView that zooms its image by pinching, pans it while zoomed and hands
 * taps and flings to a tap listener.
 */
package com.facebook.samples.zoomable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Zooms by setting the view's own scale about the pinch focus, clamped to 1 to MAX_SCALE, and pans
 * by moving the view, so the whole view grows past its bounds. Fresco's sample instead transforms
 * only the drawn image inside the view, through its zoomable controller.
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    private static final float MAX_SCALE = 4f;

    private boolean allowTouchInterceptionWhileZoomed = true;
    private boolean zoomingEnabled = true;
    private GestureDetector.SimpleOnGestureListener tapListener;
    private float scale = 1f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!zoomingEnabled) {
                    return false;
                }
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        // Only confirmed single taps, long presses and, while unzoomed, flings reach the tap
        // listener here. The Fresco sample forwards every gesture callback to it, double taps and
        // scrolls included.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return tapListener != null && tapListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale <= 1f) {
                    return false;
                }
                setTranslationX(getTranslationX() - distanceX);
                setTranslationY(getTranslationY() - distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return scale <= 1f && tapListener != null && tapListener.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onLongPress(e);
                }
            }
        });
    }

    private void setScale(float newScale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        setScaleX(scale);
        setScaleY(scale);
        if (scale == 1f) {
            setTranslationX(0f);
            setTranslationY(0f);
        }
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        allowTouchInterceptionWhileZoomed = allow;
    }

    public void setZoomingEnabled(boolean enabled) {
        zoomingEnabled = enabled;
        if (!enabled) {
            setScale(1f);
        }
    }

    public void setIsLongpressEnabled(boolean enabled) {
        gestureDetector.setIsLongpressEnabled(enabled);
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        tapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        if (parent != null && !allowTouchInterceptionWhileZoomed) {
            parent.requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        return true;
    }
}
