/*
 * Shows a caption in a bottom sheet. newInstance stores the caption in the fragment arguments, and
 * onViewCreated reads it back and formats it. Taps on brand tags in the formatted text go to the
 * registered callbacks. Taps on links open a custom tab, and dismissal is reported to the same
 * callbacks.
 */
package com.cydalin.android.activities.fullScreen

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import com.cydalin.android.R
import com.cydalin.android.activities.FanfareBottomSheetDialogFragment
import com.cydalin.android.activities.fixUrlIfNecessary
import com.cydalin.android.activities.takeColor
import com.cydalin.android.extension.TagCallback
import com.cydalin.android.extension.formatTags
import com.cydalin.android.helper.customtabs.CustomTabActivityHelper

class DialogCaptionSheet : FanfareBottomSheetDialogFragment() {

    /**
     * Stays null until setCallbacks is called, and every use is a safe call, so tag taps and
     * dismissal go unreported until then.
     */
    private var callbacks: DialogCaptionCallback? = null

    fun setCallbacks(cb: DialogCaptionCallback) {
        this.callbacks = cb
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_caption_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val caption = arguments?.getString(KEY_CAPTION)

        val tvCaption = requireView().findViewById<TextView>(R.id.tvCaption)!!
        tvCaption.formatTags(caption, object : TagCallback {
            override fun onClickBrandtag(brandTag: String) {
                callbacks?.onClickBrandTag(brandTag)
            }

            override fun onClickUrl(url: String) {
                openUrl(url)
            }
        })
    }

    private fun openUrl(url: String) {
        // A null session means the tab is not tied to a pre-warmed custom tabs session.
        val builder = CustomTabsIntent.Builder(null)
        val customTabsIntent = builder
                .setToolbarColor(requireContext().takeColor(R.color.colorAccent))
                .setShowTitle(true)
                .enableUrlBarHiding()
                .addDefaultShareMenuItem()
                .build()

        // The link goes through fixUrlIfNecessary before Uri.parse, so the helper receives the
        // adjusted address.
        val newUrl = url.fixUrlIfNecessary()
        CustomTabActivityHelper.openCustomTab(requireActivity(), customTabsIntent, Uri.parse(newUrl))
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Super runs first, then the callbacks learn the sheet closed, if any were set.
        super.onDismiss(dialog)
        callbacks?.onDismiss()
    }

    companion object {

        private const val KEY_CAPTION = "key_caption"

        /**
         * Use this instead of the constructor so the caption travels in the arguments Bundle,
         * which the framework restores when it recreates the fragment.
         */
        fun newInstance(caption : String): DialogCaptionSheet {
            val bundle = Bundle()
            bundle.putString(KEY_CAPTION, caption)

            val f = DialogCaptionSheet()
            f.arguments = bundle
            return f
        }
    }
}
