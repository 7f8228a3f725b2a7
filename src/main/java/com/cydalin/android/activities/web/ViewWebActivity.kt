/*
 * Hosts an in-app browser. The URL passed to start is loaded into an AdvancedWebView, and an
 * editable address bar lets the user load another. The activity registers itself as the view's
 * listener, so page start and finish callbacks update the address bar and the loading indicator.
 * It also forwards lifecycle, activity-result and back-press events to the view.
 */
package com.cydalin.android.activities.web

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.cydalin.android.R
import com.cydalin.android.activities.fixUrlIfNecessary
import com.cydalin.android.activities.gone
import com.cydalin.android.activities.visible
import im.delight.android.webview.AdvancedWebView
import kotlinx.android.synthetic.main.ac_view_web.*
import timber.log.Timber

class ViewWebActivity : AppCompatActivity(), AdvancedWebView.Listener {

    companion object {
        private const val EXTRA_URL = "extra_url"

        /**
         * A null context makes this a no-op. A null url is still stored as the extra, and
         * afterViews turns it into an empty string.
         */
        fun start(context: Context?, url: String?) {
            context?.apply {
                val intent = Intent(this, ViewWebActivity::class.java)
                intent.putExtra(EXTRA_URL, url)
                startActivity(intent)
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.ac_view_web)
        afterViews()
    }

    private fun afterViews() {
        icBack.setOnClickListener {
            onBackPressed()
        }
        webview.setBackgroundColor(Color.TRANSPARENT)
        // The activity acts as both host and listener, so the page callbacks at the bottom of this
        // class receive the view's events.
        webview.setListener(this, this)
        webview.setGeolocationEnabled(true)
        webview.setMixedContentAllowed(true)
        webview.setCookiesEnabled(true)
        webview.setThirdPartyCookiesEnabled(true)

        val url = intent.getStringExtra(EXTRA_URL).orEmpty().fixUrlIfNecessary()
        Timber.d("Load url: $url")
        edUrl.setText(url)

        // The lambda returns true for every action id, so it consumes all editor actions, not only
        // Done.
        edUrl.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val newUrl = edUrl.text.toString().fixUrlIfNecessary()
                webview.loadUrl(newUrl)
            }
            true
        }
        webview.webViewClient = object : WebViewClient() {}

        // When the fixed URL is empty, nothing is loaded and the page stays blank until the user
        // submits an address.
        if (!TextUtils.isEmpty(url)) {
            webview.loadUrl(url)
        }
        webview.requestFocus()
    }

    override fun onResume() {
        super.onResume()
        webview.onResume()
    }

    override fun onPause() {
        // The web view is paused before the activity's own pause, and destroyed before its own
        // teardown in onDestroy.
        webview.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        webview.onDestroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Results are passed on so the web view receives the outcome of activities it launched.
        webview.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onBackPressed() {
        // The web view returns false when it handled the back press itself
        if (!webview.onBackPressed())
            return
        super.onBackPressed()
    }

    override fun onPageStarted(url: String?, favicon: Bitmap?) {
        // Echoing the loading URL keeps the address bar in sync after links and redirects. The
        // indicator shown here is hidden again in onPageFinished.
        edUrl.setText(url)
        loading.visible()
    }

    override fun onPageFinished(url: String?) {
        loading.gone()
    }

    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {
    }

    override fun onDownloadRequested(
        url: String?,
        suggestedFilename: String?,
        mimeType: String?,
        contentLength: Long,
        contentDisposition: String?,
        userAgent: String?
    ) {
    }

    override fun onExternalPageRequest(url: String?) {
    }
}
