/*
 * SmoothProgressBar whose indeterminate drawable is replaced, in every constructor path, with an
 * accelerating gradient animation between two colour resources. The shorter constructors chain to
 * the three-argument one, so the replacement always happens.
 */
package com.cydalin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.cydalin.android.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

public class FanfareHorizontalProgressBar extends SmoothProgressBar {

    public FanfareHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public FanfareHorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FanfareHorizontalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Colours are resolved from resources through ContextCompat. The drawable built below
        // overrides any indeterminate drawable set from XML attributes.
        int colors[] = {ContextCompat.getColor(context, R.color.bottom_sheet_bg_light), ContextCompat.getColor(context, R.color.orange)};
        setIndeterminateDrawable(new SmoothProgressDrawable.Builder(context)
                .gradients()
                .colors(colors)
                .interpolator(new AccelerateInterpolator())
                .build());
    }

}
