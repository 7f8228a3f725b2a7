/*
 * Callbacks a host implements so the auth dialog can hand off navigation and sign-in outcomes.
 */
package com.cydalin.android.activities.auth

import com.cydalin.android.data.model.User

interface AuthCallback {
    fun onLoginClick()
    fun onRegisterClick()
    fun onForgotPasswordClick()
    fun onAuthSuccessful(user: User)
    fun onLoginAccountUnverified(emailLogin: String?)
    fun onNewAccountUnverified()
}
