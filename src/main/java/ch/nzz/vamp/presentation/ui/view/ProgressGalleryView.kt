/*
 * Draws a thin full-width bar with a cursor one step wide, where the width is split into numImages
 * equal steps. setCurrentPosition moves the cursor to a step plus a fractional offset, so it can
 * slide smoothly between steps. Bar and cursor geometry are computed from the canvas on the first
 * draw and cached; changing numImages or the view size clears layoutComputed so the next draw
 * recomputes them.
 */
package ch.nzz.vamp.presentation.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import ch.nzz.vamp.R

class ProgressGalleryView(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    /**
     * False means the cached rectangles and stepWidth are stale and must be rebuilt in onDraw
     * before drawing.
     */
    private var layoutComputed = false
    var numImages = 1
        set(value) {
            field = value
            layoutComputed = false
            invalidate()
        }

    private var currentPosition = 1
    private var offset = 0f

    private var progressBarRect = RectF()

    private var cursorRect = RectF()

    private val progressBarPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.activity_gallery_bar_color)

    }

    private val cursorPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.activity_gallery_cursor_color)
    }

    private val progressBarHeight = context
        .resources
        .getDimension(R.dimen.activity_gallery_progress_bar_height)

    private val cursorHeight = context
        .resources
        .getDimension(R.dimen.activity_gallery_progress_cursor_height)

    private var stepWidth = 0f

    init {
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onDraw(canvas: Canvas?) {
        if (!layoutComputed) {
            canvas?.let {
                // The vertical centre is truncated to a whole pixel, e.g. a height of 25 gives 12
                // rather than 12.5.
                val centerY = (it.height / 2f).toInt().toFloat()
                progressBarRect.set(
                    0f,
                    centerY - progressBarHeight / 2f,
                    it.width.toFloat(),
                    centerY + progressBarHeight / 2f
                )

                // For example a width of 1000 with 4 images gives steps of 250 pixels.
                stepWidth = it.width.toFloat() / numImages

                // The cursor is stored at the left edge and shifted at draw time, so only its
                // position changes between frames.
                cursorRect.set(
                    0f,
                    centerY - cursorHeight / 2f,
                    stepWidth,
                    centerY + cursorHeight / 2f
                )
            }
            layoutComputed = true
        }

        canvas?.drawRect(progressBarRect, progressBarPaint)

        // With stepWidth 250, position 1 and offset 0.5 the shift is 375, so the cursor spans 375
        // to 625.
        val cursorPosition = currentPosition * stepWidth + offset * stepWidth
        canvas?.drawRect(
            cursorRect.left + cursorPosition,
            cursorRect.top,
            cursorRect.right + cursorPosition,
            cursorRect.bottom,
            cursorPaint
        )
    }

    /**
     * A new size invalidates the cached geometry, which depends on the canvas width and height.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutComputed = false
        invalidate()
    }

    fun setCurrentPosition(position: Int, offset: Float) {
        currentPosition = position
        this.offset = offset
        invalidate()
    }

}
