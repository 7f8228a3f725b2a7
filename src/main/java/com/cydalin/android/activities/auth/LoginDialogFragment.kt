/*
 * Shows the login dialog and copies each edit of the email and password fields into LoginViewModel
 * as the user types. It reacts to the model's LiveData with field errors, error toasts, a progress
 * state on the login button, and dismissal when login succeeds or the account is unverified. The
 * host context is kept as AuthCallback when it implements that interface, and outcomes are
 * forwarded to it after the dialog closes. Every observer is bound to viewLifecycleOwner, so
 * updates stop once the view is destroyed.
 */
package com.cydalin.android.activities.auth

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.cydalin.android.R
import com.cydalin.android.activities.errorToast
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.countrycodepicker.extension.afterTextChanged
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoginDialogFragment : Hilt_LoginDialogFragment() {
    private var callback: AuthCallback? = null

    private val viewModel: LoginViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement AuthCallback, callback stays null and every callback?.
        // call below does nothing.
        if (context is AuthCallback) callback = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.dialog_fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatImageView>(R.id.ivClose)!!.setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvForgotPassword)!!.setOnClickListener {
            dismiss()
            callback?.onForgotPasswordClick()
        }

        // Submitting uses whatever email and password the text listeners below have already stored
        // in the model.
        requireView().findViewById<Button>(R.id.btnLogin)!!.setOnClickListener { viewModel.loginSubmit() }

        requireView().findViewById<AppCompatEditText>(R.id.edEmail)!!.afterTextChanged {
            viewModel.email = it
        }

        requireView().findViewById<AppCompatEditText>(R.id.edPassword)!!.afterTextChanged {
            viewModel.password = it
        }

        viewModel.eventEmailInvalid.observe(
            viewLifecycleOwner,
            EventObserver {
                requireView().findViewById<AppCompatEditText>(R.id.edEmail)!!.error =
                    getString(R.string.msg_sign_up_email_wrong_format)
            },
        )

        viewModel.eventPasswordInvalid.observe(
            viewLifecycleOwner,
            EventObserver {
                requireView().findViewById<AppCompatEditText>(R.id.edPassword)!!.error = "Password is require"
            },
        )

        // context may be null once the fragment is detached, in which case the toast is skipped.
        // A message already held when the view is created was shown before, so it is not replayed.
        var skipStoredError = viewModel.errorMessage.value != null
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            // LiveData delivers its current value to a new observer at once. After a rotation, for
            // example, that first delivery is an old message, so it is swallowed and only later
            // messages show a toast.
            if (skipStoredError) {
                skipStoredError = false
                return@observe
            }
            context?.errorToast(it)
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            // The button is looked up on each change, so the latest loading state always applies
            // to the current view's button.
            loading(requireView().findViewById(R.id.btnLogin)!!, it)
        }

        viewModel.eventLoginSuccessful.observe(
            viewLifecycleOwner,
            EventObserver {
                // The dialog is dismissed before the callback runs, so it is already closing when
                // the host handles the result.
                dismiss()
                callback?.onAuthSuccessful(it)
            },
        )

        viewModel.eventLoginAccountUnverified.observe(
            viewLifecycleOwner,
            EventObserver {
                dismiss()
                callback?.onLoginAccountUnverified(it)
            },
        )
    }

    /**
     * While loading, the button shows a white spinner with the loading text and is disabled, which
     * stops repeat taps from submitting again. Afterwards it is re-enabled and the spinner is
     * replaced by the login text.
     */
    private fun loading(
        btn: Button,
        isLoading: Boolean,
    ) {
        if (isLoading) {
            btn.showProgress {
                buttonTextRes = R.string.loading
                progressColor = Color.WHITE
                gravity = 2
            }
            btn.isEnabled = false
        } else {
            btn.isEnabled = true
            btn.hideProgress(getString(R.string.login))
        }
    }
}
