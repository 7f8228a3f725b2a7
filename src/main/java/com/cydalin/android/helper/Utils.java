/*
 * Static view helpers: dp-to-pixel conversion by system density, keyboard hiding, and 200 ms
 * height animations that open or close a view. expand and collapse set the layout height on every
 * frame and finish with WRAP_CONTENT, so the view goes back to sizing itself afterwards.
 */
package com.cydalin.android.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;

public class Utils {

    public static int dpToPx( int dp ) {
        // Uses the system density, not an activity's. Example: 3 dp at density 2.75 is 8.25, which
        // rounds to 8.
        return Math.round( dp * Resources.getSystem().getDisplayMetrics().density );
    }

    /**
     * Hides the keyboard of the focused view, if any.
     */
    public static void hideSoftKeyboard( Activity activity ) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing happens.
        if ( view != null ) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService( Context.INPUT_METHOD_SERVICE );
            imm.hideSoftInputFromWindow( view.getWindowToken(), 0 );
        }
    }

    /**
     * Shows v and grows its height from 0 to its wrap_content height.
     */
    public static void expand( final View v ) {
        // Measured at the parent's current width, so the parent must already be laid out for the
        // target height to be right.
        v.measure( View.MeasureSpec.makeMeasureSpec( ( (View) v.getParent() ).getWidth(), View.MeasureSpec.EXACTLY ),
                   View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED ) );
        final int targetHeight = v.getMeasuredHeight();

        // Height 0 is set before VISIBLE so the view does not show at full size for one frame.
        v.getLayoutParams().height = 0;
        v.setVisibility( View.VISIBLE );
        Animation a = new Animation() {
            @Override
            protected void applyTransformation( float interpolatedTime, Transformation t ) {
                // On the last frame WRAP_CONTENT replaces the number, so later content changes
                // still resize the view. Example: a 300 px target at time 0.5 gives 150.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) ( targetHeight * interpolatedTime );
                v.requestLayout();
            }
        };
        a.setDuration( 200 );
        v.startAnimation( a );
    }

    /**
     * Shrinks v to height 0, then hides it (GONE).
     */
    public static void collapse( final View v ) {
        // Uses the last measured height; a view never measured gives 0 and shrinks with no visible
        // motion.
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation( float interpolatedTime, Transformation t ) {
                if ( interpolatedTime == 1 ) {
                    // GONE first, then the height goes back to WRAP_CONTENT, so a later expand or
                    // show starts from normal sizing.
                    v.setVisibility( View.GONE );
                    v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                else {
                    // Example: 300 px at time 0.25 gives 300 - 75 = 225.
                    v.getLayoutParams().height = initialHeight - (int) ( initialHeight * interpolatedTime );
                }
                v.requestLayout();
            }
        };
        a.setDuration( 200 );
        v.startAnimation( a );
    }
}
