/*
 * Shows a redeem dialog that collects a phone number and a postal address before redeeming a
 * product. The message and product come from the arguments bundle that newInstance fills, and the
 * success callback comes from the host activity if it implements RedeemCallback. Each edit and
 * country pick is pushed into the view model. The view model's saved user, selected countries and
 * validation errors flow back through LiveData observers to fill the fields and error labels.
 * Redeeming is gated by the agreement checkbox, and one-shot events then show a loading dialog,
 * show a failure alert, or dismiss the dialog and report success.
 */
package com.cydalin.android.activities.redeem

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.viewModels
import com.cydalin.android.R
import com.cydalin.android.activities.dialog.DialogLoading
import com.cydalin.android.countrycodepicker.Country
import com.cydalin.android.countrycodepicker.CountryPickerBottomSheetDialogFragment
import com.cydalin.android.countrycodepicker.CountryView
import com.cydalin.android.countrycodepicker.CountryViewCallback
import com.cydalin.android.countrycodepicker.PickCountryCallback
import com.cydalin.android.data.model.Product
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.countrycodepicker.extension.afterTextChanged
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

/**
 * Hilt injects the view model dependencies; the fragment runs as a dialog styled in newInstance.
 */
@AndroidEntryPoint
class DialogRedeemWithBodyFragment : Hilt_DialogRedeemWithBodyFragment() {
    /**
     * Scoped to this fragment, so form state lives in the view model rather than in the views.
     */
    private val viewModel: DialogRedeemWithBodyViewModel by viewModels()
    /**
     * Stays null if the host does not implement RedeemCallback; a successful redeem then only
     * dismisses the dialog.
     */
    private var callback: RedeemCallback? = null
    /**
     * Keeps the shown loading dialog so the later "processing finished" event can dismiss that
     * same instance.
     */
    private var loading: DialogLoading? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the host context is checked, not a parent fragment.
        if (context is RedeemCallback) {
            callback = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_redeem_with_body, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val message = arguments?.getString(ARG_MESSAGE)
        // Throws if the fragment was created without newInstance, because the product is required
        // to redeem.
        val product = arguments?.getParcelable<Product>(ARG_PRODUCT)!!

        requireView().findViewById<TextView>(R.id.tvMessage)!!.text = message

        // Every text change is copied into the view model, which owns the values that validation
        // later checks.
        requireView().findViewById<TextInputEditText>(R.id.edPhoneNumber)!!.afterTextChanged {
            viewModel.setPhoneNumber(it)
        }

        requireView().findViewById<TextInputEditText>(R.id.edAddress1)!!.afterTextChanged {
            viewModel.setAddress1(it)
        }

        requireView().findViewById<TextInputEditText>(R.id.edAddress2)!!.afterTextChanged {
            viewModel.setAddress2(it)
        }

        requireView().findViewById<TextInputEditText>(R.id.edPostal)!!.afterTextChanged {
            viewModel.setPostalCode(it)
        }

        // Tapping the phone country view opens a picker; the chosen country is passed with true,
        // while the view's default is passed with false.
        requireView().findViewById<CountryView>(R.id.countryView)!!.apply {
            setOnClickListener {
                CountryPickerBottomSheetDialogFragment().apply {
                    setCallback(object : PickCountryCallback {
                        override fun onPickCountry(country: Country) {
                            viewModel.setPhoneCountry(country, true)
                        }
                    })
                }.show(childFragmentManager, "dialog_phone_country_picker")
            }

            setCallback(object : CountryViewCallback {
                override fun onSelected(country: Country) = Unit
                override fun onDefault(country: Country) {
                    viewModel.setPhoneCountry(country, false)
                }
            })
        }

        // The address country uses its own picker under a separate tag and updates a separate view
        // model field from the phone country.
        requireView().findViewById<TextInputEditText>(R.id.edCountry)!!.setOnClickListener {
            CountryPickerBottomSheetDialogFragment()
                .apply {
                    setCallback(object : PickCountryCallback {
                        override fun onPickCountry(country: Country) {
                            viewModel.setCountry(country)
                        }
                    })
                }
                .show(childFragmentManager, "dialog_country_picker")
        }

        // Validation and redeem start only when the agreement box is ticked; otherwise a
        // privacy-policy notice is shown and nothing is sent.
        requireView().findViewById<Button>(R.id.btnRedeem)!!.setOnClickListener {
            val isChecked = requireView().findViewById<AppCompatCheckBox>(R.id.cbAgree)!!.isChecked
            if (isChecked)
                viewModel.redeemWithBodyCheckValidation(product)
            else {
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(getString(R.string.msg_agree_privacy_policy))
                    .setPositiveButton(getString(R.string.ok), null)
                    .show()
            }
        }

        requireView().findViewById<Button>(R.id.btnCancel)!!.setOnClickListener {
            dismiss()
        }

        // Prefills the form from the logged-in user. The phone's country code is lowercased before
        // lookup, so "US" becomes "us". Without a phone, the country view falls back to its
        // default.
        viewModel.userLoggedIn.observe(this) {
            it.phone?.let { phone ->
                requireView().findViewById<CountryView>(R.id.countryView)!!
                    .setDefaultCountryUsingCountryIso(phone.countryCode.lowercase(Locale.getDefault()))
            } ?: run {
                requireView().findViewById<CountryView>(R.id.countryView)!!.setDefault()
            }

            requireView().findViewById<TextInputEditText>(R.id.edPhoneNumber)!!.setText(it.phone?.nationalNumber)
            requireView().findViewById<TextInputEditText>(R.id.edAddress1)!!.setText(it.address1)
            requireView().findViewById<TextInputEditText>(R.id.edAddress2)!!.setText(it.address2)
            requireView().findViewById<TextInputEditText>(R.id.edPostal)!!.setText(it.postalCode)
            requireView().findViewById<TextInputEditText>(R.id.edCountry)!!.setText(it.country?.name)
        }

        // Reflects the view model's phone country back into the country view, whether it came from
        // a user pick or from the default.
        viewModel.livePhoneCountry.observe(this) {
            requireView().findViewById<CountryView>(R.id.countryView)!!.apply {
                setSelectedCountry(it)
            }
        }

        viewModel.country.observe(this) {
            // Shows the name with the uppercased ISO code; for example, iso "jp" shows as "Japan
            // (JP)".
            requireView().findViewById<TextInputEditText>(R.id.edCountry)!!.setText("${it.name} (${it.iso.uppercase(Locale.getDefault())})")
        }

        // The emitted string becomes the field's error label, and a null value clears it on
        // TextInputLayout.
        viewModel.phoneNumberInvalid.observe(this) {
            requireView().findViewById<TextInputLayout>(R.id.tilPhoneNumber)!!.error = it
        }

        viewModel.address1Invalid.observe(this) {
            requireView().findViewById<TextInputLayout>(R.id.tilAddress1)!!.error = it
        }

        viewModel.postalCodeInvalid.observe(this) {
            requireView().findViewById<TextInputLayout>(R.id.tilPostal)!!.error = it
        }

        viewModel.countryInvalid.observe(this) {
            requireView().findViewById<TextInputLayout>(R.id.tilCountry)!!.error = it
        }

        // True shows a loading dialog; false dismisses the stored one and clears the reference so
        // it is not dismissed twice.
        viewModel.navigateRedeemProcessing.observe(this, EventObserver {
            if (it) {
                loading = DialogLoading.newInstance("Loading...")
                loading?.show(childFragmentManager, "loading_dialog")
            } else {
                loading?.dismiss()
                loading = null
            }
        })

        // The emitted value is used directly as the failure alert's message.
        viewModel.navigateDisplayAlertRedeemError.observe(this, EventObserver {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.fail)
                .setMessage(it)
                .setPositiveButton(R.string.ok, null)
                .show()
        })

        // Closes the dialog first, then reports the same product read from the arguments.
        viewModel.eventRedeemSuccess.observe(this, EventObserver {
            dismiss()
            callback?.onRedeemSuccess(product)
        })
    }

    companion object {
        private const val ARG_MESSAGE = "arg_message"
        private const val ARG_PRODUCT = "arg_product"
        /**
         * Sets the dialog style and stores the message and product in the arguments, so they are
         * restored if the fragment is recreated.
         */
        fun newInstance(msg: String, product: Product) = DialogRedeemWithBodyFragment().apply {
            setStyle(STYLE_NO_TITLE, R.style.AlertDialog_Theme)
            arguments = Bundle().apply {
                putString(ARG_MESSAGE, msg)
                putParcelable(ARG_PRODUCT, product)
            }
        }
    }
}
