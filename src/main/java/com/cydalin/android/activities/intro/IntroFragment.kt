/*
 * Draws one tutorial page entirely in code: a full-screen background, the page image loaded by
 * Glide, and a skip or done button chosen by the page index. The image id and index travel in the
 * arguments bundle set by newInstance, are read back in onCreate and used in onCreateView, so they
 * survive recreation. Both buttons just finish the hosting activity.
 */
package com.cydalin.android.activities.intro

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import com.cydalin.android.GlideApp
import com.cydalin.android.R

class IntroFragment : Fragment() {

    companion object {

        private const val ARG_IMG_ID = "img_id"
        private const val ARG_INDEX = "index"

        /**
         * Use this rather than the constructor, so the values sit in arguments, which the
         * framework restores after recreation.
         */
        fun newInstance(drawableId: Int, index: Int): IntroFragment {
            return IntroFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_IMG_ID, drawableId)
                    putInt(ARG_INDEX, index)
                }
            }
        }
    }

    private var drawableId = 0
    private var index = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both fields become -1, and index -1 falls in the under-4 case below.
        drawableId = arguments?.getInt(ARG_IMG_ID)?:-1
        index = arguments?.getInt(ARG_INDEX)?:-1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val displayMetrics = DisplayMetrics()
        // If the fragment has no activity, the metrics stay zero and every margin below becomes 0.
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val relativeLayout = RelativeLayout(context)
        relativeLayout.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        relativeLayout.setBackgroundResource(R.mipmap.tutorial_bg)

        ImageView(context).apply {
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            // Glide loads the resource asynchronously into this view, tied to the fragment's
            // lifecycle.
            GlideApp.with(this@IntroFragment).load(drawableId).into(this)
            relativeLayout.addView(this)
        }

        // Pages before the last one show a skip button in the top right corner
        if (index < 4) {
            val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            // Margins are scaled by scaledDensity: at 2.0, 25 becomes 50 px from the top and right
            // edges.
            lp.setMargins(0, (25 * displayMetrics.scaledDensity).toInt(), (25 * displayMetrics.scaledDensity).toInt(), 0)
            ImageButton(activity).apply {
                layoutParams = lp
                setImageResource(R.mipmap.tutorial_btn_skip)
                setOnClickListener { this@IntroFragment.activity?.finish() }
                relativeLayout.addView(this)
            }
        }
        // The last page shows a done button in the bottom right corner
        if (index == 4) {
            val textParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            // At scaledDensity 2.0 this puts the button 100 px from the right and 200 px from the
            // bottom.
            textParams.setMargins(0, 0, (50 * displayMetrics.scaledDensity).toInt(), (100 * displayMetrics.scaledDensity).toInt())
            ImageButton(activity).apply {
                layoutParams = textParams
                setImageResource(R.mipmap.tutorial_btn_done)
                setOnClickListener { this@IntroFragment.activity?.finish() }
                relativeLayout.addView(this)
            }
        }
        return relativeLayout
    }
}
