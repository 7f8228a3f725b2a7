/*
 * Draws one stroked arc inside a square centred in the view, coloured by a sweep gradient from the
 * base colour to the progressed colour. The constructor reads attributes and clamps the start and
 * sweep angles to 0..360. onMeasure computes the square and builds the gradient. onDraw shifts the
 * start by -90 so angle 0 is at the top, and mirrors the canvas for counter-clockwise arcs.
 * setProgress and setSweepAngle change only the sweep and request a redraw.
 */
package com.cydalin.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.cydalin.android.R;

public class ArcLevel extends View {
    private RectF mArcRect = new RectF();
    private Paint mArcPaint;
    private int mMax = 100;
    private int mArcWidth = 2;
    private boolean mRoundedEdges = false;
    private boolean mClockwise = true;
    private int mStartAngle = 0;
    private int mSweepAngle = 360;

    // internal constants
    private final int mAngleOffset = -90;
    private int mRotation = 0;
    private int mBaseColor;
    private int mProgressedColor;

    public ArcLevel(Context context) {
        this(context, null);
    }

    public ArcLevel(Context context, AttributeSet attrs) {
        super(context, attrs);

        int baseColor = Color.BLUE;
        int progressedColor = Color.GREEN;

        if (attrs != null) {
            // Attributes are read by position in the styled array, so each index must match the
            // order of entries in R.styleable.ArcLevel.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.ArcLevel);
            mMax = a.getInteger(4, mMax);
            mArcWidth = (int) a.getDimension(
                    2, mArcWidth);
            mStartAngle = a.getInt(7,
                    mStartAngle);
            mSweepAngle = a.getInt(8,
                    mSweepAngle);
            mRotation = a.getInt(5,
                    mRotation);
            mRoundedEdges = a.getBoolean(6,
                    mRoundedEdges);
            mClockwise = a.getBoolean(3,
                    mClockwise);
            baseColor = a.getColor(0,
                    baseColor);
            // When attributes are given, the progressed colour falls back to the base colour, not
            // green.
            progressedColor = a.getColor(
                    1,
                    baseColor);
            a.recycle();
        }

        // Out-of-range starts reset to 0 rather than wrapping: 450 becomes 0, and -30 becomes 0.
        mStartAngle = (mStartAngle > 360) ? 0 : mStartAngle;
        mStartAngle = (mStartAngle < 0) ? 0 : mStartAngle;

        // The sweep is clamped: 400 becomes 360, and -10 becomes 0.
        mSweepAngle = (mSweepAngle > 360) ? 360 : mSweepAngle;
        mSweepAngle = (mSweepAngle < 0) ? 0 : mSweepAngle;

        mBaseColor = baseColor;
        mProgressedColor = progressedColor;
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mArcWidth);
        if (mRoundedEdges) {
            mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    /**
     * Treats progress as a percentage, with integer truncation: 50 gives 180, and 33 gives 118. It
     * is not clamped, so 150 gives 540.
     */
    public void setProgress(int progress) {
        mSweepAngle = progress * 360 / 100;
        postInvalidate();
    }
    /**
     * Sets the sweep in raw degrees, with none of the constructor's clamping.
     */
    public void setSweepAngle(int progress) {

        mSweepAngle = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mClockwise) {
            // Mirroring about the arc's centre makes the sweep run counter-clockwise.
            canvas.scale(-1, 1, mArcRect.centerX(), mArcRect.centerY());
        }

        // Canvas angle 0 points right; with start 0 and rotation 0 this gives -90, the top of the
        // circle.
        int sweepAngle = mStartAngle + mAngleOffset + mRotation;
        canvas.drawArc(mArcRect, sweepAngle, mSweepAngle, false, mArcPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(
                getSuggestedMinimumHeight(),
                heightMeasureSpec);
        int width = getDefaultSize(
                getSuggestedMinimumWidth(),
                widthMeasureSpec);
        // The side is the smaller dimension minus the left padding only. For 400x300 with padding
        // 10: side 290, top 5, left 55, giving the square 55,5 to 345,295.
        int min = Math.min(width, height);

        min = min - getPaddingLeft();
        float top = (height / 2) - (min / 2);
        float left = (width / 2) - (min / 2);
        mArcRect.set(left, top, left + min, top + min);
        // The gradient is centred on the arc, so it is built once the arc's square is known.
        mArcPaint.setShader(new SweepGradient(
                mArcRect.centerX(), mArcRect.centerY(),
                mBaseColor, mProgressedColor));

        // Sets the measured size; the arc square was already computed from the spec sizes above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
