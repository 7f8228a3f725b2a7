package com.cydalin.android.activities.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.cydalin.android.R

/**
 * Shown by an AuthCallback host when registering answered 401: the account exists but its e-mail
 * address is not verified yet. It only tells the user to check the mail; both buttons close it.
 */
class NewAccountUnverifiedDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_fragment_new_account_unverified, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.ivClose)!!.setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btnClose)!!.setOnClickListener { dismiss() }
    }
}
