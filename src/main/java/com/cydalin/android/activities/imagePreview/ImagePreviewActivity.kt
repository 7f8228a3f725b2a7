/*
 * Shows one image, loaded by Glide from a URL passed in the intent, in photoView, and can be
 * opened with or without a shared-element transition from a tapped view. onCreate postpones the
 * enter transition, and the Glide listener resumes it once the load succeeds or fails, so the
 * shared element animates to the loaded image. Tapping the photo toggles the back button, and the
 * back button closes the activity with the reverse transition.
 */
package com.cydalin.android.activities.imagePreview

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.isVisible
import com.cydalin.android.activities.visibleOrGone
import kotlinx.android.synthetic.main.activity_image_preview.*

class ImagePreviewActivity : AppCompatActivity() {

    companion object {
        private const val KEY_URL_IMAGE = "key_url_image"

        fun start(activity: Activity, urlImage: String?, view: View) {
            val intent = Intent(activity, ImagePreviewActivity::class.java).apply {
                putExtra(KEY_URL_IMAGE, urlImage)
            }

            // The view must already have a transition name or the !! throws. Shared elements are
            // matched by name, so this name must equal the transition_avarta string that onCreate
            // sets on photoView.
            val transitionName = ViewCompat.getTransitionName(view)!!
            val activityOptions =
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, transitionName)
            ActivityCompat.startActivity(activity, intent, activityOptions.toBundle())
        }

        /**
         * Plain launch with no shared-element animation.
         */
        fun start(activity: Activity, urlImage: String?) {
            val intent = Intent(activity, ImagePreviewActivity::class.java).apply {
                putExtra(KEY_URL_IMAGE, urlImage)
            }

            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_preview)

        ViewCompat.setTransitionName(photoView, getString(R.string.transition_avarta))
        // The entry animation waits here until the listener resumes it; if neither branch resumed
        // it, the screen would never finish entering.
        supportPostponeEnterTransition()

        GlideApp.with(this)
            .load(intent.getStringExtra(KEY_URL_IMAGE))
            .error(R.drawable.place_holder)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    supportStartPostponedEnterTransition()
                    // Returning false lets Glide still put the error drawable into photoView.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    supportStartPostponedEnterTransition()
                    // Returning false lets Glide set the loaded drawable on photoView as usual.
                    return false
                }
            })
            .into(photoView)

        photoView.setOnClickListener {
            // Each tap flips the back button between visible and gone.
            ivBack.visibleOrGone(!ivBack.isVisible())
        }

        ivBack.setOnClickListener {
            // Plays the return transition back to the source view when one was set up, then
            // finishes.
            ActivityCompat.finishAfterTransition(this)
        }
    }
}
