/*
 * Shows one Ads image in a dimmed dialog that is 80 percent of the screen width. Glide loads the
 * image, and the spinner is hidden whether the load succeeds or fails. The close icon dismisses
 * the dialog. One touch listener on the image dismisses it when its onSwipeBottom override fires
 * and passes mAds.link to Constants.startUrl when its onClick override fires.
 */
package com.cydalin.android.activities.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cydalin.android.Constants
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.OnSwipeTouchListener
import com.cydalin.android.data.model.Ads

class DialogAds(context: Context, private val mAds: Ads) : Dialog(context) {

    override fun onStart() {
        super.onStart()
        // For example, a 1080 px wide screen gives 1080 × 0.80 = 864 px; this is recomputed on
        // every start.
        val width = (context.resources.displayMetrics.widthPixels * 0.80).toInt()
        window?.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.drawable_background_dialog_corner))
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.attributes?.windowAnimations = R.style.DialogAnimation
        // Together with FLAG_DIM_BEHIND, the content behind is darkened to 70 percent.
        window?.attributes?.dimAmount = 0.7f
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature must be requested before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_ads, null))

        GlideApp.with(context).load(mAds.imageUrl?.mobile)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    findViewById<ProgressBar>(R.id.loading)!!.visibility = View.GONE
                    // Returning false lets Glide go on with its default handling of the failure.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    findViewById<ProgressBar>(R.id.loading)!!.visibility = View.GONE
                    // Returning false lets Glide put the drawable into the ImageView itself.
                    return false
                }

            }).into(findViewById<AppCompatImageView>(R.id.ivAds)!!)
        findViewById<ImageView>(R.id.ivClose)!!.setOnClickListener {
            dismiss()
        }

        findViewById<AppCompatImageView>(R.id.ivAds)!!.setOnTouchListener(object : OnSwipeTouchListener(context){
            override fun onSwipeBottom() {
                super.onSwipeBottom()
                this@DialogAds.dismiss()
            }

            override fun onClick() {
                super.onClick()
                Constants.startUrl(this@DialogAds.context,mAds.link)
            }
        })
    }
}
