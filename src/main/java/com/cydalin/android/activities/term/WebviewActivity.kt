/*
 * Shows the terms-of-use or privacy-policy page in a WebView, picking the page and toolbar title
 * from a string extra set by the companion's term or privacy helpers. The WebView client shows a
 * progress bar when a page starts loading and hides it when loading finishes. An extra that
 * matches neither value leaves the WebView empty and the title as laid out.
 */
package com.cydalin.android.activities.term

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.cydalin.android.R
import com.cydalin.android.activities.gone
import com.cydalin.android.activities.visible

class WebviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_webview)

        // The action-bar title is blanked because the visible title is set on the separate
        // tvToolbarTitle view further down.
        findViewById<Toolbar>(R.id.toolbar)!!.title = ""
        setSupportActionBar(findViewById(R.id.toolbar))

        findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener {
            onBackPressed()
        }

        // Every page start, including redirects, shows the spinner, and each finish hides it
        // again.
        findViewById<WebView>(R.id.webView)!!.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                findViewById<ProgressBar>(R.id.loading)!!.visible()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                findViewById<ProgressBar>(R.id.loading)!!.gone()
            }
        }


        // A missing extra gives null, which matches no branch, so nothing is loaded.
        when (intent.getStringExtra(EXTRA_TYPE)) {
            TERM -> {
                findViewById<AppCompatTextView>(R.id.tvToolbarTitle)!!.text =
                    getString(R.string.term_of_use)
                findViewById<WebView>(R.id.webView)!!.loadUrl("https://legal.example/terms-of-use/")
            }
            PRIVACY -> {
                findViewById<AppCompatTextView>(R.id.tvToolbarTitle)!!.text =
                    getString(R.string.privacy_policy)
                findViewById<WebView>(R.id.webView)!!.loadUrl("https://legal.example/privacy-policy/")
            }
        }
    }


    companion object {

        private const val EXTRA_TYPE = "extra_type"

        private const val TERM = "TERM"
        private const val PRIVACY = "PRIVACY"

        /**
         * With a null context nothing is started.
         */
        fun term(context: Context?) {
            start(context, TERM)
        }

        fun privacy(context: Context?) {
            start(context, PRIVACY)
        }

        /**
         * Builds an explicit intent carrying the type string that onCreate later reads through
         * EXTRA_TYPE.
         */
        private fun start(context: Context?, type: String) {
            context?.startActivity(
                Intent(
                    context,
                    WebviewActivity::class.java
                ).apply {
                    putExtra(EXTRA_TYPE, type)
                })
        }
    }

}
