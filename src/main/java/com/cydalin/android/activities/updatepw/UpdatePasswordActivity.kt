/*
 * Screen for changing the password: each of the three fields copies its text into the view model
 * as the user types, and the submit button asks the view model to validate and send. The view
 * model reports back through LiveData: per-field error events set the error on the matching field,
 * a loading flag swaps the button into a progress state, a success event shows a toast and closes
 * the screen, and error messages show as toasts. Observers are tied to this activity, so updates
 * arrive only while it is started.
 */
package com.cydalin.android.activities.updatepw

import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.activity.viewModels
import com.cydalin.android.R
import com.cydalin.android.activities.errorToast
import com.cydalin.android.activities.successToast
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.countrycodepicker.extension.afterTextChanged
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class UpdatePasswordActivity : Hilt_UpdatePasswordActivity() {

    /**
     * The view model is scoped to this activity, so it and its field values outlive configuration
     * changes.
     */
    private val viewModel: UpdatePasswordViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_update_password)

        // Resizing the window when the keyboard opens keeps the lower fields and the submit button
        // reachable.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )

        // Pushing text on every change means submit reads the latest values without querying the
        // views.
        findViewById<AppCompatEditText>(R.id.currentPassword)!!
            .afterTextChanged {
                viewModel.currentPassword = it
            }

        findViewById<AppCompatEditText>(R.id.newPassword)!!
            .afterTextChanged {
                viewModel.newPassword = it
            }

        findViewById<AppCompatEditText>(R.id.confirmPassword)!!
            .afterTextChanged {
                viewModel.confirmPassword = it
            }

        findViewById<Button>(R.id.resetSubmit)!!.setOnClickListener {
            viewModel.submit()
        }

        findViewById<FrameLayout>(R.id.back)!!
            .setOnClickListener {
                onBackPressed()
            }

        viewModel.eventCurrentPassInvalid
            .observe(this, EventObserver {
                findViewById<AppCompatEditText>(R.id.currentPassword)!!.error = it
            })

        viewModel.eventNewPasswordInvalid
            .observe(this, EventObserver {
                findViewById<AppCompatEditText>(R.id.newPassword)!!.error = it
            })

        viewModel.eventConfirmPasswordInvalid
            .observe(this, EventObserver {
                findViewById<AppCompatEditText>(R.id.confirmPassword)!!.error = it
            })

        // The button is disabled while loading, so repeated taps cannot start a second submit.
        viewModel.loading.observe(this, {
            loading(findViewById(R.id.resetSubmit)!!, it)
        })

        viewModel.eventSubmitSuccessful
            .observe(this, EventObserver {
                successToast(getString(R.string.msg_pass_changed))
                // The toast is shown before finishing so the message stays visible after the
                // screen closes.
                finish()
            })

        viewModel.errorMessage.observe(this, {
            errorToast(it)
        })

    }

    /**
     * Loading replaces the button label with a white spinner and the loading text, and the button
     * is re-enabled only when loading ends. Ending it restores the submit label.
     */
    private fun loading(btn: Button, isLoading: Boolean) {
        if (isLoading) {
            btn.showProgress {
                buttonTextRes = R.string.loading
                progressColor = Color.WHITE
                gravity = 2
            }
            btn.isEnabled = false
        } else {
            btn.isEnabled = true
            btn.hideProgress(getString(R.string.submit))
        }
    }


}
