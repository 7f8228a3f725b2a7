/*
 * A title-less AppCompatDialog whose window fills the screen and whose content is wrapped in a
 * full-size, scrim-coloured frame. The content sits centred inside margins. A touch that goes down
 * outside the content's visible area cancels the dialog. The wrapping happens in the
 * setContentView(View) override, so subclasses get the dim and tap-outside behaviour just by
 * setting a view.
 */
package com.cydalin.android.activities.dialog

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.res.ResourcesCompat

import com.cydalin.android.R
import com.cydalin.android.activities.AndroidUtils

open class CustomDimDialog(context: Context) : AppCompatDialog(context, R.style.Theme_Dialog) {
    init {
        // Window features must be requested before any content is set, so this runs in init.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.let {
            // On versions with these flags, the translucent status bar is turned off and the
            // window is allowed to draw the system bar backgrounds itself.
            if (AndroidUtils.hasKitkat()) {
                it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }

            if (AndroidUtils.hasLollipop()) {
                it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }

            // The window fills the screen so the scrim frame covers everything and outside taps
            // land on the frame.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun setContentView(view: View) {
        super.setContentView(wrap(view))
    }

    private fun wrap(content: View): View {
        val context = context
        val res = context.resources
        // These margins keep the centred content off the screen edges.
        val dialogVerticalMargins = res.getDimensionPixelSize(R.dimen.dialog_vertical_margin)
        val dialogHorizontalMargins = res.getDimensionPixelSize(R.dimen.dialog_horizontal_margin)

        val layout = FrameLayout(context)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(
            dialogHorizontalMargins,
            dialogVerticalMargins,
            dialogHorizontalMargins,
            dialogVerticalMargins
        )
        layoutParams.gravity = Gravity.CENTER
        layout.addView(content, layoutParams)

        // A single Rect is reused by every touch instead of allocating a new one each time.
        val dismissBounds = Rect()
        layout.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // The content bounds are read on each down so that changes in size or position
                    // are picked up.
                    content.getGlobalVisibleRect(dismissBounds)
                    if (!dismissBounds.contains(event.x.toInt(), event.y.toInt())) {
                        // cancel rather than dismiss, so any cancel listener fires before the
                        // dialog closes; the down is consumed.
                        cancel()
                        return true
                    }
                }
                // Downs inside the content, and all other actions, are left for normal handling.
                return false
            }
        })

        layout.setBackgroundColor(
            ResourcesCompat.getColor(
                res,
                R.color.scrim,
                layout.context.theme
            )
        )

        return layout
    }
}
