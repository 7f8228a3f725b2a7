package com.cydalin.android.activities.fanToken

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.DecodeCallback
import com.cydalin.android.R
import com.google.android.material.snackbar.Snackbar

/**
 * Scans one QR code, returns its text to the caller under EXTRA_QR_READ with RESULT_OK, then
 * closes. Only the first decoded code is returned per launch.
 */
class QRReaderActivity : AppCompatActivity() {

    private var mCodeScanner: CodeScanner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_qr_reader)

        findViewById<Toolbar>(R.id.toolbar)!!.title = ""

        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener { onBackPressed() }

        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            initQRCodeReaderView()
        } else {
            requestCameraPermission()
        }
    }

    private fun initQRCodeReaderView() {
        mCodeScanner = CodeScanner(this, findViewById<CodeScannerView>(R.id.qrView)!!)

        mCodeScanner?.decodeCallback = DecodeCallback {
            val data = Intent().apply {
                putExtra(EXTRA_QR_READ, it.text)
            }

            setResult(Activity.RESULT_OK, data)
            finish()
        }

        mCodeScanner!!.startPreview()

        // Stops the display from sleeping while the preview is showing.
        findViewById<CodeScannerView>(R.id.qrView)!!.keepScreenOn = true
    }

    /**
     * With a rationale due, the request waits until the user taps OK on the indefinite Snackbar.
     * Otherwise it is requested at once.
     */
    private fun requestCameraPermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // Display a SnackBar with a button to request the missing permission.
            Snackbar.make(findViewById<View>(R.id.mainLayout)!!, "Camera access is required to display the camera preview.",
                Snackbar.LENGTH_INDEFINITE).setAction("OK") {
                // Request the permission
                ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.CAMERA), RC_CAMERA_PERMISSION)
            }.show()

        } else {
            Snackbar.make(findViewById<View>(R.id.mainLayout)!!, "Permission is not available. Requesting camera permission.",
                Snackbar.LENGTH_SHORT).show()
            // Request the permission. The result will be received in onRequestPermissionResult().
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), RC_CAMERA_PERMISSION)
        }
    }

    /**
     * Restarts the preview only while the camera permission is held. If mCodeScanner was not
     * created yet, for example when the permission was granted from system settings,
     * initQRCodeReaderView creates it and starts the preview.
     */
    override fun onResume() {
        super.onResume()
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (mCodeScanner == null) initQRCodeReaderView() else mCodeScanner!!.startPreview()
            findViewById<CodeScannerView>(R.id.qrView)!!.keepScreenOn = true
        }
    }

    /**
     * Releases the camera while paused, and only when permission is held, matching the
     * startPreview in onResume.
     */
    override fun onPause() {
        super.onPause()
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mCodeScanner!!.releaseResources()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != RC_CAMERA_PERMISSION) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            return
        }

        // Only CAMERA is requested, so exactly one result is expected. An interrupted request
        // gives an empty array and falls to the denied branch.
        if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Request for camera permission.
            Snackbar.make(findViewById<View>(R.id.mainLayout)!!, "Camera permission was granted.",
                Snackbar.LENGTH_SHORT).show()

            initQRCodeReaderView()
        } else {
            // On denial no scanner is created and no result is set, so leaving the screen returns
            // RESULT_CANCELED.
            Snackbar.make(findViewById<View>(R.id.mainLayout)!!, "Camera permission request was denied.",
                Snackbar.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult; other request codes are handed to super.
         */
        private const val RC_CAMERA_PERMISSION = 0
        const val RC_QR_READER = 132
        const val EXTRA_QR_READ = "extra_qr_read"

        /**
         * The fragment launches the activity, so the result arrives in that fragment's
         * onActivityResult with requestCode RC_QR_READER.
         */
        fun start(fragment: Fragment) {
            fragment.startActivityForResult(
                Intent(fragment.activity, QRReaderActivity::class.java),
                RC_QR_READER
            )
        }
    }
}
