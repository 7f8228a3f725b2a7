/*
 * Runs a two-step password reset inside a dialog whose ViewSwitcher holds an email page followed
 * by a code-and-new-password page. Each edit to the four text fields is copied into the view
 * model, and the two submit buttons only call the view model's submit methods, so any checking or
 * sending happens there. The view model answers through LiveData: error text becomes a toast,
 * loading flags drive the button spinners, invalid-field events mark the matching field, email
 * success moves to the next page, and password success shows a toast and closes the dialog.
 */
package com.cydalin.android.activities.auth

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import com.cydalin.android.R
import com.cydalin.android.activities.errorToast
import com.cydalin.android.activities.successToast
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.countrycodepicker.extension.afterTextChanged
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ForgotPasswordDialogFragment : Hilt_ForgotPasswordDialogFragment() {
    /**
     * Scoped to the fragment rather than its view, so typed values and LiveData contents outlive a
     * view recreation such as a rotation.
     */
    private val viewModel: ForgotPasswordViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_forgot_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatImageView>(R.id.ivClose)!!
            .setOnClickListener { dismiss() }

        // Copying on every change keeps the view model's email equal to the current text, so
        // nothing has to read the field when submitting.
        requireView().findViewById<AppCompatEditText>(R.id.edEmail)!!.afterTextChanged {
            viewModel.email = it
        }

        requireView().findViewById<AppCompatEditText>(R.id.edVerificationCode)!!.afterTextChanged {
            viewModel.verificationCode = it
        }

        requireView().findViewById<AppCompatEditText>(R.id.edPassword)!!.afterTextChanged {
            viewModel.newPassword = it
        }

        requireView().findViewById<AppCompatEditText>(R.id.edPasswordConfirm)!!.afterTextChanged {
            viewModel.confirmPassword = it
        }

        // Goes back from the password page to the email page so the address can be sent again;
        // values already typed on the second page stay in the view model.
        requireView().findViewById<TextView>(R.id.tvNotReceiveEmail)!!.setOnClickListener {
            requireView().findViewById<ViewSwitcher>(R.id.viewSwitcher)!!.showPrevious()
        }

        requireView().findViewById<Button>(R.id.btnSubmitEmail)!!.setOnClickListener {
            viewModel.submitEmail()
        }

        requireView().findViewById<Button>(R.id.btnSubmitNewPassword)!!.setOnClickListener {
            viewModel.submitNewPassword()
        }

        // Observing with viewLifecycleOwner removes these observers when the view is destroyed,
        // even if the fragment itself stays alive.
        // A message already held when the view is created was shown before, so it is not replayed.
        var skipStoredError = viewModel.errorMessage.value != null
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            if (skipStoredError) {
                skipStoredError = false
                return@observe
            }
            // The context is null once the fragment is detached, and then the message is dropped
            // instead of shown.
            context?.let { ct -> ct.errorToast(it) }
        }

        viewModel.submitEmailLoading.observe(viewLifecycleOwner) {
            loading(requireView().findViewById(R.id.btnSubmitEmail)!!, it)
        }

        viewModel.submitPasswordLoading.observe(viewLifecycleOwner) {
            loading(requireView().findViewById(R.id.btnSubmitNewPassword)!!, it)
        }

        // Setting EditText.error shows the platform's error marker and message on that field; the
        // platform clears it when a later key event changes the text.
        viewModel.eventEmailInvalid.observe(viewLifecycleOwner, EventObserver {
            requireView().findViewById<AppCompatEditText>(R.id.edEmail)!!.error =
                getString(R.string.msg_sign_up_email_wrong_format)
        })

        viewModel.eventVerificationCodeInvalid.observe(viewLifecycleOwner, EventObserver {
            requireView().findViewById<AppCompatEditText>(R.id.edVerificationCode)!!.error =
                getString(R.string.msg_miss_verify_code)
        })

        viewModel.eventNewPasswordInvalid.observe(viewLifecycleOwner, EventObserver {
            requireView().findViewById<AppCompatEditText>(R.id.edPassword)!!.error =
                getString(R.string.msg_miss_new_pass)
        })

        viewModel.eventConfirmPasswordInvalid.observe(viewLifecycleOwner, EventObserver {
            requireView().findViewById<AppCompatEditText>(R.id.edPasswordConfirm)!!.error =
                getString(R.string.msg_confirm_not_mat)
        })

        viewModel.eventSubmitEmailSuccessful.observe(viewLifecycleOwner, EventObserver {
            // Moves from the email page to the password page only after the view model reports the
            // email was accepted.
            requireView().findViewById<ViewSwitcher>(R.id.viewSwitcher)!!.showNext()
        })

        viewModel.eventSubmitNewPasswordSuccessful.observe(viewLifecycleOwner, EventObserver {
            context?.let { ctx -> ctx.successToast(getString(R.string.your_pass_changed)) }
            // The toast is shown through the context before dismissing, so it stays on screen
            // after the dialog closes.
            dismiss()
        })
    }

    private fun loading(btn: Button, loading: Boolean) {
        // Disabling the button while loading stops another tap from starting a second submit; the
        // label switches to the loading string with a white spinner.
        if (loading) {
            btn.showProgress {
                buttonTextRes = R.string.loading
                progressColor = Color.WHITE
                gravity = 2
            }
            btn.isEnabled = false
        } else {
            btn.isEnabled = true
            // The label is restored to the submit string, whatever text the layout first gave the
            // button.
            btn.hideProgress(getString(R.string.submit))
        }
    }
}
