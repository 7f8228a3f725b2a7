/*
 * Runs a sign-up dialog that copies each field and the agreement checkbox into RegisterViewModel
 * as they change, then asks the view model to submit when the register button is tapped. The view
 * model answers through LiveData: a loading flag turns the button into a spinner, error messages
 * become toasts or alert dialogs, and events wrapped in EventObserver put errors on single fields
 * or close the dialog. On success or an unverified new account, the dialog dismisses and tells the
 * host through AuthCallback. The agreement line is styled text with two tappable ranges that open
 * WebviewActivity.
 */
package com.cydalin.android.activities.auth

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import com.cydalin.android.R
import com.cydalin.android.activities.errorToast
import com.cydalin.android.activities.takeColor
import com.cydalin.android.activities.term.WebviewActivity
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.countrycodepicker.extension.afterTextChanged
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RegisterDialogFragment : Hilt_RegisterDialogFragment() {

    private val viewModel: RegisterViewModel by viewModels()
    /**
     * Stays null when the host does not implement AuthCallback, and then the success events only
     * close the dialog.
     */
    private var callback: AuthCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is kept only if the attaching context implements the interface, so the
        // callback?. calls further down do nothing for other hosts.
        if (context is AuthCallback) {
            callback = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_register, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! assumes the layout has every looked-up id; a missing id throws at once instead of
        // failing silently later.
        requireView().findViewById<AppCompatImageView>(R.id.ivClose)!!.apply {
            setOnClickListener { dismiss() }
        }

        requireView().findViewById<AppCompatEditText>(R.id.edName)!!.apply {
            // The view model only stores the text here; checking it is left to registerSubmit,
            // which reports problems through the event observers below.
            afterTextChanged { viewModel.name = it }
        }

        requireView().findViewById<AppCompatEditText>(R.id.edEmail)!!.apply {
            afterTextChanged { viewModel.email = it }
        }

        requireView().findViewById<AppCompatEditText>(R.id.edPassword)!!.apply {
            afterTextChanged { viewModel.password = it }
        }

        requireView().findViewById<AppCompatCheckBox>(R.id.cbAgree)!!.apply {
            setOnCheckedChangeListener { _, isChecked ->
                viewModel.agreeChecked = isChecked
            }
        }

        requireView().findViewById<Button>(R.id.btnRegister)!!.apply {
            setOnClickListener { viewModel.registerSubmit() }
        }

        setUpPolicyMovement()

        // The button is looked up again on each change instead of being captured, so it always
        // belongs to the current view.
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            val btn = requireView().findViewById<Button>(R.id.btnRegister)!!
            loading(btn, isLoading)
        }

        // A message already held when the view is created was shown before, so it is not replayed.
        var skipStoredError = viewModel.errorMessage.value != null
        viewModel.errorMessage.observe(viewLifecycleOwner) { error ->
            if (skipStoredError) {
                // LiveData delivers its held value as soon as observe is called, so only that
                // first delivery is dropped and every later message is shown.
                skipStoredError = false
                return@observe
            }
            // A null context, as after detaching, skips the toast.
            context?.let { it.errorToast(error) }
        }

        viewModel.errorServerMessage.observe(viewLifecycleOwner) { error ->
            MaterialAlertDialogBuilder(requireContext()).apply {
                setMessage(error)
                setPositiveButton(getString(R.string.ok), null)
                show()
            }
        }

        viewModel.eventAgreeUnchecked.observe(viewLifecycleOwner, EventObserver {
            MaterialAlertDialogBuilder(requireContext()).apply {
                setMessage(getString(R.string.msg_signup_agree_eula_privacy_policy))
                setPositiveButton(getString(R.string.ok), null)
                show()
            }
        })

        viewModel.eventNameInvalid.observe(viewLifecycleOwner, EventObserver { error ->
            requireView().findViewById<AppCompatEditText>(R.id.edName)!!.apply {
                setError(error)
            }
        })

        viewModel.eventEmailInvalid.observe(viewLifecycleOwner, EventObserver { error ->
            requireView().findViewById<AppCompatEditText>(R.id.edEmail)!!.apply {
                setError(error)
            }
        })

        viewModel.eventPasswordInvalid.observe(viewLifecycleOwner, EventObserver { error ->
            requireView().findViewById<AppCompatEditText>(R.id.edPassword)!!.apply {
                setError(error)
            }
        })

        // Dismiss runs before the host is told, so the host acts after the dialog has started to
        // close.
        viewModel.eventNewAccountUnverified.observe(viewLifecycleOwner, EventObserver {
            dismiss()
            callback?.onNewAccountUnverified()
        })

        viewModel.eventRegisterSuccessful.observe(viewLifecycleOwner, EventObserver { acc ->
            dismiss()
            callback?.onAuthSuccessful(acc)
        })
    }

    private fun loading(btn: Button, isLoading: Boolean) {
        if (isLoading) {
            // While loading, the button shows the loading text with a white spinner in place of
            // its label.
            btn.showProgress {
                buttonTextRes = R.string.loading
                progressColor = Color.WHITE
                // Progress drawable placement, raw library gravity value
                gravity = 2
            }
            // Disabling the button stops repeat taps from calling registerSubmit during a request
            // in progress.
            btn.isEnabled = false
        } else {
            btn.isEnabled = true
            // Restores the register label that showProgress replaced.
            btn.hideProgress(getString(R.string.g1_register))
        }
    }

    private fun setUpPolicyMovement() {
        // The span offsets come from this literal, so both phrases must stay in it; if one is
        // missing, indexOf returns -1 and setSpan throws.
        val source = "I agree with EULA and Privacy Policy"
        val mSpannableString = SpannableString(source)

        val ctx = requireContext()
        val clrHighlight = ctx.takeColor(R.color.color_brandtag)
        val mForegroundSpan = ForegroundColorSpan(clrHighlight)
        val term = object : ClickableSpan() {
            override fun onClick(textView: View) {
                WebviewActivity.term(context)
            }
        }

        val privacy = object : ClickableSpan() {
            override fun onClick(textView: View) {
                WebviewActivity.privacy(context)
            }
        }

        // For this text, "EULA" starts at 13, so the range is 13 to 17; "Privacy Policy" gives 22
        // to 36, which ends at the string's length.
        val termStart = source.indexOf("EULA")
        val termEnd = termStart + "EULA".length
        mSpannableString.setSpan(
            mForegroundSpan,
            termStart,
            termEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mSpannableString.setSpan(
            term,
            termStart,
            termEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val privacyStart = source.indexOf("Privacy Policy")
        val privacyEnd = privacyStart + "Privacy Policy".length
        // A new ForegroundColorSpan is made here because setting the same span object again only
        // moves it from the EULA range.
        mSpannableString.setSpan(
            ForegroundColorSpan(clrHighlight),
            privacyStart,
            privacyEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mSpannableString.setSpan(
            privacy,
            privacyStart,
            privacyEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        requireView().findViewById<TextView>(R.id.privacy)!!.apply {
            setText(mSpannableString, TextView.BufferType.SPANNABLE)
        }

        requireView().findViewById<TextView>(R.id.privacy)!!.apply {
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans,
            // and neither link would open.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
