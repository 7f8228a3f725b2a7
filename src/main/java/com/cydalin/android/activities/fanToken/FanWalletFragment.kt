/*
 * Shows actions for an already linked wallet: copy the stored address to the clipboard, or ask the
 * host to edit or delete it. The address is read from AppPreference at click time, not when the
 * view is built, so it reflects the latest saved value. Editing and deletion are done by the host
 * through OnFanWalletCallback, which is found in onAttach. The fragment keeps no other state.
 */
package com.cydalin.android.activities.fanToken

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.cydalin.android.R
import com.cydalin.android.data.pref.AppPreference
import com.cydalin.android.helper.TextHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class FanWalletFragment : Hilt_FanWalletFragment() {
    @Inject
    lateinit var loggedInUser: AppPreference

    /**
     * Null when the host does not implement the interface. Edit and Delete taps then do nothing.
     */
    private var callback: OnFanWalletCallback? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFanWalletCallback)
            callback = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fan_wallet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tvCopy)!!.setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View?) {
                // Throws if AppPreference holds no current user when Copy is tapped.
                TextHelper.setClipboard(activity, loggedInUser.currentUser!!.tokenAddress)
                // The toast repeats the copied address so the user can see what went to the
                // clipboard.
                Toast.makeText(
                    activity,
                    "Copied ${loggedInUser.currentUser?.tokenAddress}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
        requireView().findViewById<TextView>(R.id.tvEdit)!!.setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View?) {
                // The host swaps this fragment for the add/edit form and marks the edit state.
                callback?.onEditToken()
            }
        })
        requireView().findViewById<TextView>(R.id.tvDelete)!!.setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View?) {
                // The host sends an empty address to the server and returns to the add form on
                // success.
                callback?.onDeleteToken()
            }
        })
    }

    /**
     * Implemented by FanTokenActivity, which makes the navigation and network calls for both
     * actions.
     */
    interface OnFanWalletCallback {
        fun onEditToken()
        fun onDeleteToken()
    }
}
