/*
 * Shows a reference time relative to now and keeps it current. setReferenceTime stores the time
 * and renders it once. While the view is attached, a main-looper runnable re-renders the text and
 * reposts itself each minute. Detaching removes the pending runnable, which ends the loop.
 */
package com.cydalin.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the time since (or until) a reference time, such as "5 minutes ago", and refreshes it
 * every minute while attached to a window.
 */
public class RelativeTimeTextView extends AppCompatTextView {

    private long mReferenceTime;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mUpdater = new Runnable() {
        @Override
        public void run() {
            updateText();
            // Reposting from inside run keeps the loop alive. The first run comes a minute after
            // attaching, so setReferenceTime has to render the initial text itself.
            mHandler.postDelayed(this, DateUtils.MINUTE_IN_MILLIS);
        }
    };

    public RelativeTimeTextView(Context context) {
        super(context);
    }

    public RelativeTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param referenceTime epoch time in milliseconds
     */
    public void setReferenceTime(long referenceTime) {
        mReferenceTime = referenceTime;
        updateText();
    }

    private void updateText() {
        // A minimum resolution of one minute means the span is never counted in seconds.
        setText(DateUtils.getRelativeTimeSpanString(mReferenceTime, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.postDelayed(mUpdater, DateUtils.MINUTE_IN_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mUpdater);
        super.onDetachedFromWindow();
    }
}
