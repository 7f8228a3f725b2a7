/*
 * Shows a dialog for an account that has not been verified. The user can close it or ask for the
 * verification email again. newInstance puts the email into the arguments bundle. onViewCreated
 * copies that email into the Hilt-provided view model and wires the close and resend controls. It
 * also turns error messages and email-sent events into toasts that last only as long as the view.
 */
package com.cydalin.android.activities.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.cydalin.android.R
import com.cydalin.android.activities.errorToast
import com.cydalin.android.activities.successToast
import com.cydalin.android.data.result.EventObserver
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoginAccountUnverifiedDialogFragment: Hilt_LoginAccountUnverifiedDialogFragment() {
    private val viewModel: LoginAccountUnverifiedViewModel by viewModels()

    companion object {
        private const val ARG_EMAIL_LOGIN = "email_login"

        // A null email is stored as is. It is read back with orEmpty, so the view model never
        // receives null.
        fun newInstance(email: String?): LoginAccountUnverifiedDialogFragment {
            val fragment = LoginAccountUnverifiedDialogFragment()
            val args = Bundle()
            args.putString(ARG_EMAIL_LOGIN, email)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_login_account_unverified, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments survive fragment recreation, so the email is restored on every new view.
        val email = arguments?.getString(ARG_EMAIL_LOGIN).orEmpty()
        viewModel.email = email

        // The !! throws if the inflated layout lacks this id.
        requireView().findViewById<AppCompatImageView>(R.id.ivClose)!!
            .setOnClickListener { dismiss() }

        requireView().findViewById<Button>(R.id.btnResendEmail)!!
            .setOnClickListener { viewModel.resendEmail() }

        // -- Observers
        // A message already held when the view is created was shown before, so it is not replayed.
        var skipStoredError = viewModel.errorMessage.value != null
        // LiveData gives a newly active observer its current value at once. That first delivery is
        // the call the flag swallows.
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            if (skipStoredError) {
                skipStoredError = false
                return@observe
            }
            // Skipped when the fragment has no context.
            context?.errorToast(it)
        }
        // The toast text is fixed; the event's value is never read.
        viewModel.eventEmailSent.observe(viewLifecycleOwner, EventObserver {
            context?.successToast(getString(R.string.msg_email_sent))
        })
    }
}
