/*
 * Shows a sign-in dialog offering Facebook, Google, email login and registration, and hands the
 * outcomes to the host activity. Social sign-ins return through onActivityResult. Google's result
 * is picked out by RC_GOOGLE_SIGN_IN, and every other result goes to the Facebook CallbackManager,
 * which reports to fbLoginCallback. Either path passes a token or account to AuthViewModel, whose
 * LiveData the view observes. Success or an unverified account dismisses the dialog and calls the
 * host's AuthCallback, while the Login and Register buttons skip the view model and delegate at
 * once.
 */
package com.cydalin.android.activities.auth

import android.content.Context
import android.content.Intent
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

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.cydalin.android.R
import com.cydalin.android.activities.errorToast
import com.cydalin.android.activities.takeColor
import com.cydalin.android.activities.warningToast
import com.cydalin.android.activities.term.WebviewActivity
import com.cydalin.android.data.result.EventObserver
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

import dagger.hilt.android.AndroidEntryPoint

import timber.log.Timber

@AndroidEntryPoint
class AuthDialogFragment : Hilt_AuthDialogFragment() {
    private val viewModel: AuthViewModel by viewModels()

    /**
     * Set only when the attaching context implements AuthCallback; otherwise it stays null and
     * every hand-off below is skipped without notice.
     */
    private var callback: AuthCallback? = null

    private var googleSignInClient: GoogleSignInClient? = null

    private var callbackManager: CallbackManager? = null
    /**
     * Never added to the layout; the visible Facebook button clicks it to start the SDK login flow
     * bound to this fragment.
     */
    private var loginFacebookButton: LoginButton? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AuthCallback) {
            callback = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_auth, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before the LoginManager callback is registered, because Facebook results only
        // reach fbLoginCallback after onActivityResult forwards them into this manager.
        callbackManager = CallbackManager.Factory.create()
        loginFacebookButton = LoginButton(context).also {
            it.setFragment(this)
        }
        LoginManager.getInstance()
            .registerCallback(callbackManager, fbLoginCallback)

        // Requesting an ID token with the web client id makes the returned account carry an ID
        // token alongside the email for authGoogle.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(requireContext(), gso)

        setupEulaPolicy()

        requireView().findViewById<AppCompatImageView>(R.id.ivClose)!!.setOnClickListener {
            dismiss()
        }

        requireView().findViewById<Button>(R.id.btnFacebook)!!.setOnClickListener {
            loginFacebookButton?.performClick()
        }

        // The sign-in result comes back in onActivityResult under RC_GOOGLE_SIGN_IN.
        requireView().findViewById<Button>(R.id.btnGoogle)!!.setOnClickListener {
            val signInIntent: Intent? = googleSignInClient?.signInIntent
            startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN)
        }

        // Dismisses first, then hands off; callback is not cleared on dismissal, so the call still
        // reaches the host.
        requireView().findViewById<Button>(R.id.btnLogin)!!.setOnClickListener {
            dismiss()
            callback?.onLoginClick()
        }

        requireView().findViewById<Button>(R.id.btnRegister)!!.setOnClickListener {
            dismiss()
            callback?.onRegisterClick()
        }

        // context is null once detached, so the toast is skipped then.
        // A message already held when the view is created was shown before, so it is not replayed.
        var skipStoredError = viewModel.errorMessage.value != null
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            if (skipStoredError) {
                skipStoredError = false
                return@observe
            }
            context?.errorToast(it)
        }

        // Closes the dialog before passing the signed-in user to the host.
        viewModel.eventLoginSuccessful.observe(viewLifecycleOwner, EventObserver {
            dismiss()
            callback?.onAuthSuccessful(it)
        })

        // The forwarded login value may be null, matching the nullable parameter of
        // onLoginAccountUnverified.
        viewModel.eventLoginAccountUnverified.observe(viewLifecycleOwner, EventObserver {
            dismiss()
            callback?.onLoginAccountUnverified(it)
        })
    }

    private fun setupEulaPolicy() {
        val eulaAndPolicyText = "By clicking Log in/Register, you agree to our EULA and Privacy Policy"
        val spanEulaAndPolicyText = SpannableString(eulaAndPolicyText)
        // A span object can sit at only one range in a Spannable, and setting it again moves it,
        // so Privacy Policy below gets its own fresh ForegroundColorSpan.
        val brandTagColorSpan =
            ForegroundColorSpan(requireContext().takeColor(R.color.color_brandtag))
        val eulaClickable = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebviewActivity.term(context)
            }
        }
        val privacyClickable = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebviewActivity.privacy(context)
            }
        }
        // 4 is the length of "EULA". If the literal loses that word, indexOf returns -1 and
        // setSpan throws, so the text and the lengths must change together.
        val eulaStartIndex = eulaAndPolicyText.indexOf("EULA")
        spanEulaAndPolicyText.setSpan(
            brandTagColorSpan,
            eulaStartIndex,
            eulaStartIndex + 4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanEulaAndPolicyText.setSpan(
            eulaClickable,
            eulaStartIndex,
            eulaStartIndex + 4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 14 is the length of "Privacy Policy", under the same rule as EULA above.
        val privacyPolicyStartIndex = eulaAndPolicyText.indexOf("Privacy Policy")
        spanEulaAndPolicyText.setSpan(
            ForegroundColorSpan(requireContext().takeColor(R.color.color_brandtag)),
            privacyPolicyStartIndex,
            privacyPolicyStartIndex + 14,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanEulaAndPolicyText.setSpan(
            privacyClickable,
            privacyPolicyStartIndex,
            privacyPolicyStartIndex + 14,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<TextView>(R.id.tvTerm)!!
            .setText(spanEulaAndPolicyText, TextView.BufferType.SPANNABLE)
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        requireView().findViewById<TextView>(R.id.tvTerm)!!.movementMethod =
            LinkMovementMethod.getInstance()
    }

    @Suppress("Deprecation")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other request code, including Facebook's, is forwarded to callbackManager in the
        // else branch.
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException for a failed or cancelled Google sign-in. That
                // lands in the catch, which logs the status code and shows an error toast.
                val account = task.getResult(ApiException::class.java)
                viewModel.authGoogle(account)
            } catch (e: ApiException) {
                e.printStackTrace()
                Timber.d("signInResult:failed code=${e.statusCode}")
                context?.errorToast(getString(R.string.msg_login_google_failed))
            }
        } else {
            callbackManager?.onActivityResult(requestCode, resultCode, data)
        }
    }

    // 페이스북 토큰 발급
    private val fbLoginCallback = object : FacebookCallback<LoginResult> {
        // Passes only the access token string to the view model; the outcome returns through the
        // LiveData observed in onViewCreated.
        override fun onSuccess(loginResult: LoginResult) {
            viewModel.authFacebook(loginResult.accessToken.token)
        }

        // A cancelled Facebook login shows a warning rather than an error and never reaches the
        // view model.
        override fun onCancel() {
            context?.warningToast(getString(R.string.msg_login_facebook_cancel))
        }

        override fun onError(error: FacebookException) {
            context?.errorToast(getString(R.string.msg_login_facebook_error))
        }
    }

    companion object {
        /**
         * onActivityResult selects the Google branch by this value alone; any other code is
         * treated as a Facebook result.
         */
        private const val RC_GOOGLE_SIGN_IN = 1324
    }
}
