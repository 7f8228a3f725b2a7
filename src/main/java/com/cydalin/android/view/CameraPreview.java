/*
 * GLSurfaceView that, when setGrid is true, draws two vertical and two horizontal white lines
 * splitting the view into thirds. Both constructors call setWillNotDraw(false), because a
 * SurfaceView skips onDraw by default.
 */
package com.cydalin.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * This is to set camera view on ui
 */
public class CameraPreview extends GLSurfaceView  {

    private static final String TAG = "CameraPreview";
    /**
     * Reused across frames; it is reconfigured in every onDraw.
     */
    private Paint paint = new Paint();
    /**
     * To set grid to camera view
     */
    public boolean setGrid = false;

    /**
     * Constructor
     *
     * @param context The context
     */
    public CameraPreview(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /**
     * Constructor
     *
     * @param context The context
     * @param attrs   The attribute
     */
    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The grid is drawn after the default drawing, so it sits on top.
        super.onDraw(canvas);
        if (setGrid) {
            setWillNotDraw(false);
            int width = getWidth();
            int height = getHeight();

            // A 3 px anti-aliased opaque white stroke.
            paint.setAntiAlias(true);
            paint.setStrokeWidth(3f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.argb(255, 255, 255, 255));

            // Integer division: a width of 1000 gives lines at x=333 and 666, leaving the 1 px
            // remainder on the right.
            int sectionWidth = width / 3;
            float firstLine = sectionWidth;
            float secondLine = sectionWidth * 2;
            canvas.drawLine(secondLine, 0f, secondLine, height, paint);
            canvas.drawLine(firstLine, 0f, firstLine, height, paint);

            // Same split vertically: a height of 1920 gives lines at y=640 and 1280.
            int sectionHeight = height / 3;
            float firstColumn = sectionHeight;
            float secondColumn = sectionHeight * 2;
            canvas.drawLine(0f, firstColumn, width, firstColumn, paint);
            canvas.drawLine(0f, secondColumn, width, secondColumn, paint);
        }
    }



}
