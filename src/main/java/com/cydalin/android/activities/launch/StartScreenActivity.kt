/*
 * A launch screen that reacts to two events from StartScreenViewModel: go straight to
 * MainActivity, or show an upgrade dialog built from an AppInfo. Both events are observed in
 * onCreate. The dialog's buttons either open downloadUrl with ACTION_VIEW or continue to
 * MainActivity, and both paths finish this activity. After show(), the dialog's platform views are
 * looked up by framework id name and re-laid out so the title, message and buttons are centered
 * and the buttons sized.
 */
package com.cydalin.android.activities.launch

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.DialogTitle
import com.cydalin.android.R
import com.cydalin.android.activities.MainActivity
import com.cydalin.android.activities.takeColor
import com.cydalin.android.data.model.AppInfo
import com.cydalin.android.data.result.EventObserver
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class StartScreenActivity : Hilt_StartScreenActivity() {

    /**
     * viewModels() scopes the view model to this activity, so it survives configuration changes.
     */
    private val viewModel: StartScreenViewModel by viewModels()
   override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       setContentView(R.layout.ac_start_screen)
        viewModel.navigateToMain.observe(this, EventObserver {
            // Finishing here keeps the launch screen out of the back stack, so back from
            // MainActivity does not return to it.
            finish()
            startActivity(Intent(this, MainActivity::class.java))
        })

        viewModel.eventDisplayAlertUpgrade
            .observe(this, EventObserver {info ->
                alertUpdate(info)
            })
        }
        /**
         * Called for each upgrade event, so each event builds and shows a new dialog.
         */
        private fun alertUpdate(finalAppInfo: AppInfo) {
            val builder = AlertDialog.Builder(this)
            val title = TextView(this)
            title.text = getString(R.string.title_update_available)
            title.textSize = 18f
            title.setTextColor(takeColor(R.color.black))
            title.gravity = Gravity.CENTER_HORIZONTAL
            builder.setCustomTitle(title)
            // The msg_update_app format receives the app name first and the version second.
            val message = String.format(
                getString(R.string.msg_update_app),
                getString(R.string.app_name),
                finalAppInfo.version
            )
            builder.setMessage(message)
            // Cancelable even for a forced update: back or an outside tap closes the dialog
            // without navigating anywhere.
            builder.setCancelable(true)
            builder.setPositiveButton(
                R.string.update
            ) { di, _ ->
                di.dismiss()
                finish()
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(finalAppInfo.downloadUrl))
                startActivity(intent)
            }
            // A forced update gets no "later" button, so the only button leads to the download.
            if (!finalAppInfo.isForcedUpdate) {
                builder.setNegativeButton(R.string.later) { di, _ ->
                    di.dismiss()
                    finish()
                    startActivity(Intent(this, MainActivity::class.java))
                }
            }
            val alert = builder.create()
            alert.show()
            // Center the dialog's built-in title, buttons and message
            val alertTitleId = resources.getIdentifier("alertTitle", "id", "android")
            if (alertTitleId > 0) {
                val alertTitle = alert.findViewById<View>(alertTitleId) as? DialogTitle
                if (alertTitle != null) {
                    val textLayoutParams =
                        alertTitle.layoutParams
                    textLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    alertTitle.layoutParams = textLayoutParams
                    alertTitle.gravity = Gravity.CENTER
                }
            }

            // button1 is the framework's positive button and button2 the negative one. The cast
            // below expects their parent to use LinearLayout params.
            val positiveButtonId = resources.getIdentifier("button1", "id", "android")
            if (positiveButtonId > 0) {
                val btnPositive = alert.findViewById<View>(positiveButtonId) as? TextView
                if (btnPositive != null) {
                    val layoutParams =
                        btnPositive.layoutParams as LinearLayout.LayoutParams
                    // Forced: the single button fills the row. Otherwise width 0 with weight 1
                    // gives each of the two buttons half the row.
                    if (finalAppInfo.isForcedUpdate) {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    } else {
                        layoutParams.width = 0
                        layoutParams.weight = 1f
                    }
                    btnPositive.gravity = Gravity.CENTER
                    btnPositive.layoutParams = layoutParams
                }
            }

            val negativeButtonId = resources.getIdentifier("button2", "id", "android")
            if (negativeButtonId > 0) {
                val btnNegative = alert.findViewById<View>(negativeButtonId) as? TextView
                if (btnNegative != null) {
                    val layoutParams =
                        btnNegative.layoutParams as LinearLayout.LayoutParams
                    if (finalAppInfo.isForcedUpdate) {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    } else {
                        layoutParams.width = 0
                        layoutParams.weight = 1f
                    }
                    btnNegative.gravity = Gravity.CENTER
                    btnNegative.layoutParams = layoutParams

                    // Collapse invisible spacers so the buttons share the row evenly
                    var parent = btnNegative.parent as ViewGroup
                    // Walks every sibling in the button row.
                    for (i in 0 until parent.childCount) {
                        val view = parent.getChildAt(i)
                        if (view.visibility == View.INVISIBLE) {
                            view.visibility = View.GONE
                        }
                    }
                }
            }

            // The result is forced non-null, so a missing message view throws here.
            val messageView = alert.findViewById<View>(android.R.id.message) as AppCompatTextView?
            messageView!!.gravity = Gravity.CENTER

        }
    }
