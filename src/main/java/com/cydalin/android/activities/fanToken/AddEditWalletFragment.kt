/*
 * Shows a form for entering an ETH wallet address and passes a non-empty address up to the host
 * activity. The address can be typed, or filled from a QR scan that starts in QRReaderActivity and
 * returns through onActivityResult, which writes into the same field the submit button reads. The
 * host is found in onAttach, and only if it implements OnAddEditWalletCallback. The heading
 * depends on whether the stored current user already has a token address.
 */
package com.cydalin.android.activities.fanToken

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cydalin.android.R
import com.cydalin.android.data.pref.AppPreference
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class AddEditWalletFragment : Hilt_AddEditWalletFragment() {
    @Inject
    lateinit var loggedInUser: AppPreference

    /**
     * Null until onAttach finds a host that implements the interface. Submit uses a safe call, so
     * with any other host a valid submit only clears the field error.
     */
    private var callback: OnAddEditWalletCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnAddEditWalletCallback)
            callback = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_edit_wallet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if AppPreference holds no current user.
        val currentUser = loggedInUser.currentUser!!
        val tokenAddress = currentUser.tokenAddress
        // TextUtils.isEmpty treats null and "" alike, so either one selects the "add" heading and
        // any other value selects "edit".
        requireView().findViewById<TextView>(R.id.tvAction)!!.text =
            if (TextUtils.isEmpty(tokenAddress)) getString(R.string.add_your_eth_wallet) else getString(
                R.string.edit_your_eth_wallet
            )
        requireView().findViewById<ImageView>(R.id.ivQR)!!.setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View?) {
                // The scanned text comes back through onActivityResult below, matched by
                // QRReaderActivity.RC_QR_READER.
                QRReaderActivity.start(this@AddEditWalletFragment)
            }
        })
        requireView().findViewById<Button>(R.id.btnSubmit)!!.setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View?) {
                val ethAddress = requireView().findViewById<EditText>(R.id.etETHAddress)!!.text.toString()
                // Only emptiness is checked, so any other text, even a single space, is passed to
                // the host unchanged.
                if (TextUtils.isEmpty(ethAddress)) {
                    requireView().findViewById<EditText>(R.id.etETHAddress)!!.error =
                        "Please input your ETH address"
                } else {
                    // Clears an error message left by an earlier empty submit before the address
                    // is handed on.
                    requireView().findViewById<EditText>(R.id.etETHAddress)!!.error = null
                    callback?.onUpdateTokenAddress(ethAddress)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 132 is the request code used for the QR scanner
        if (requestCode == QRReaderActivity.RC_QR_READER && resultCode == Activity.RESULT_OK) {
            // A null intent, or one without the extra, leaves the field as it was.
            if (data != null && data.hasExtra(QRReaderActivity.EXTRA_QR_READ)) {
                // If the extra holds null, setText shows an empty field.
                var value = data.getStringExtra(QRReaderActivity.EXTRA_QR_READ)
                requireView().findViewById<EditText>(R.id.etETHAddress)!!.setText(value)
            }
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Receives the submitted address. Saving it and switching screens are left to the host.
     */
    interface OnAddEditWalletCallback {
        fun onUpdateTokenAddress(ethAddress: String)
    }
}
