package com.cydalin.android.countrycodepicker.extension

import androidx.annotation.DrawableRes
import com.cydalin.android.countrycodepicker.Country
import com.cydalin.android.countrycodepicker.R

/**
 * No flag images are shipped: every country shows the same placeholder.
 */
@DrawableRes
fun Country.getFlagDrawableResId(): Int = R.drawable.ic_flag_placeholder
