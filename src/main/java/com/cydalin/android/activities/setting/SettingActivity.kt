/*
 * Runs the settings screen, where the signed-in user edits profile fields, picks a currency,
 * language, phone country and address country, changes the display picture, and logs out. Text
 * edits and dialog picks are written straight into SettingViewModel, and LiveData observers push
 * its state back into the views. The display picture goes from a two-item menu through permission
 * checks to a camera or gallery intent, then a square UCrop crop into filesDir/dp.jpg, and finally
 * viewModel.updateAvarta. Events read through EventObserver drive the loading dialog, the move to
 * MainActivity and the app restart.
 */
package com.cydalin.android.activities.setting

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.cydalin.android.GlideApp
import com.cydalin.android.LocaleHelper
import com.cydalin.android.R
import com.cydalin.android.activities.AppHelper
import com.cydalin.android.activities.MainActivity
import com.cydalin.android.activities.dialog.CurrencyDialogFragment
import com.cydalin.android.activities.dialog.DialogLanguage
import com.cydalin.android.activities.dialog.DialogLoading
import com.cydalin.android.activities.intro.IntroActivity
import com.cydalin.android.activities.term.WebviewActivity
import com.cydalin.android.activities.updatepw.UpdatePasswordActivity
import com.cydalin.android.activities.users.UserListActivity
import com.cydalin.android.countrycodepicker.Country
import com.cydalin.android.countrycodepicker.CountryPickerBottomSheetDialogFragment
import com.cydalin.android.countrycodepicker.CountryView
import com.cydalin.android.countrycodepicker.CountryViewCallback
import com.cydalin.android.countrycodepicker.PickCountryCallback
import com.cydalin.android.data.model.Currency
import com.cydalin.android.data.model.Language
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.countrycodepicker.extension.afterTextChanged
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.yalantis.ucrop.UCrop
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_setting.*
import java.io.File
import java.util.Locale

@AndroidEntryPoint
class SettingActivity : Hilt_SettingActivity() {

    /**
     * Holds the loading dialog now showing so hideLoading can dismiss that same instance; it is
     * null when none is shown.
     */
    private var loading: DialogLoading? = null

    /**
     * Scoped to this activity through viewModels(), so the view model and the field values copied
     * into it survive configuration changes such as rotation.
     */
    internal val viewModel: SettingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        // Read once here; only index 0 is used, as the language label when the loaded user has no
        // languageInfo.
        val languages = resources.getStringArray(R.array.languages)

        // The toolbar's own title is emptied; the screen title is shown in tvToolbarTitle instead.
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        tvToolbarTitle.setText(R.string.label_setting)

        displayPictureView.setOnClickListener {
            val dialog =
                MaterialAlertDialogBuilder(this).setTitle(R.string.update_display_picture_alert_title)
                    .setItems(R.array.update_display_picture_menu) { _: DialogInterface, i: Int ->
                        when (i) {
                            // The index comes from R.array.update_display_picture_menu, so 0 opens
                            // the camera and 1 opens the photo library only while that array keeps
                            // this order.
                            0 -> launchCamera()
                            1 -> launchPhotoLibrary()
                        }
                    }
            dialog.show()
        }

        currencyField.setOnClickListener {
            val dialog = CurrencyDialogFragment().apply {
                setCallback(object : CurrencyDialogFragment.CurrencyCallback {
                    override fun onSelected(currency: Currency) {
                        // Nothing here sets currencyField's text; it changes only through the
                        // viewModel.currency observer or when a user with currencyInfo is loaded.
                        viewModel.selectCurrency(currency)
                    }
                })
            }
            dialog.show(supportFragmentManager, "dialog_currency")
        }

        langField.setOnClickListener {
            val dialog = DialogLanguage(this).apply {
                setCallback(object : DialogLanguage.LanguageCallback {
                    override fun onSelected(lang: Language) {
                        viewModel.selectLanguage(lang)
                    }
                })
            }
            dialog.show()
        }
        countryView.apply {
            setOnClickListener {
                val dialog = CountryPickerBottomSheetDialogFragment().apply {
                    setCallback(object : PickCountryCallback {
                        override fun onPickCountry(country: Country) {
                            // A pick from the bottom sheet passes true, while the default reported
                            // by CountryView below passes false.
                            viewModel.setPhoneCountry(country, true)
                        }
                    })
                }
                dialog.show(supportFragmentManager, "dialog_phone_country_picker")
            }
            setCallback(object : CountryViewCallback {
                // Left empty, because picks made through the bottom sheet above reach CountryView
                // through the livePhoneCountry observer.
                override fun onSelected(country: Country) {
                }

                override fun onDefault(country: Country) {
                    viewModel.setPhoneCountry(country, false)
                }
            })
        }

        // This is the address country, which is separate from the phone country: it goes to
        // setCountry and uses its own dialog tag.
        edCountry.setOnClickListener {
            val dialog = CountryPickerBottomSheetDialogFragment().apply {
                setCallback(object : PickCountryCallback {
                    override fun onPickCountry(country: Country) {
                        viewModel.setCountry(country)
                    }
                })
            }
            dialog.show(supportFragmentManager, "dialog_country_picker")
        }

        frontBackCameraSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setSettingFrontCamera(isChecked)
        }

        changePassButton.setOnClickListener {
            startActivity(Intent(this, UpdatePasswordActivity::class.java))
        }

        updateButton.setOnClickListener {
            // Each of the three text fields that can hold focus gets its keyboard hidden before
            // the save starts.
            AppHelper.hideKeyboard(this, nameField);
            AppHelper.hideKeyboard(this, aboutField);
            AppHelper.hideKeyboard(this, diaryField)
            val checkBox = findViewById<AppCompatCheckBox>(R.id.cbAgree)!!
            // The profile is sent only while the privacy checkbox is ticked; otherwise a dialog
            // with a single OK button is shown and nothing is saved.
            if (checkBox.isChecked) {
                viewModel.updateProfile()
            } else {
                MaterialAlertDialogBuilder(this)
                    .setMessage(getString(R.string.msg_agree_privacy_policy))
                    .setPositiveButton(getString(R.string.ok), null)
                    .show()

            }
        }
        logoutButton.setOnClickListener { viewModel.logout() }

        blockedUsers.setOnClickListener {
            UserListActivity.startBlocks(this)
        }

        introSlides.setOnClickListener {
            IntroActivity.start(this)
        }

        termofuse.setOnClickListener {
            WebviewActivity.term(this)
        }
        privacy.setOnClickListener {
            WebviewActivity.privacy(this)
        }

        // Each edit is copied into the matching view-model property. These listeners are attached
        // before the observers below, so text written by the user observer also passes through
        // them.
        nameField.afterTextChanged {
            viewModel.name = it
        }
        // diaryField is paired with userName, just as the user observer fills diaryField from
        // user.username.
        diaryField.afterTextChanged {
            viewModel.userName = it
        }


        aboutField.afterTextChanged {
            viewModel.about = it
        }

        edPhoneNumber.afterTextChanged {
            viewModel.phoneNumber = it
        }
        edAddress1.afterTextChanged {
            viewModel.address1 = it
        }
        edAddress2.afterTextChanged {
            viewModel.address2 = it
        }
        edPostal.afterTextChanged {
            viewModel.postalCode = it
        }
        viewModel.language.observe(this) {
            findViewById<TextView>(R.id.langField)!!.text = it?.name
        }
        viewModel.currency.observe(this) {
            // For example, a currency with code "EUR" and name "Euro" is shown as "EUR - Euro".
            val text = "${it?.code} - ${it?.name}"
            findViewById<TextView>(R.id.currencyField)!!.text = text
        }
        viewModel.livePhoneCountry.observe(this) {
            findViewById<CountryView>(R.id.countryView)!!.setSelectedCountry(it!!)
        }
        viewModel.country.observe(this) {
            // For example, name "France" and iso "fr" are shown as "France (FR)".
            findViewById<TextView>(R.id.edCountry)!!.text =
                it!!.name + " (" + it.iso.uppercase(Locale.getDefault()) + ")"
        }
        // Fills every profile view from the loaded user; a null user is ignored, so the views keep
        // their current text.
        viewModel.user.observe(this) { user ->
            user ?: return@observe
            // A null or empty dp shows the bundled default avatar; any other value is loaded by
            // Glide with place_holder shown until it arrives.
            if (!TextUtils.isEmpty(user?.dp))
                GlideApp
                    .with(this@SettingActivity)
                    .load(user.dp)
                    .placeholder(R.drawable.place_holder)
                    .into(displayPictureView)
            else
                displayPictureView.setImageResource(R.mipmap.default_avatar)
            nameField.setText(user.name)
            aboutField.setText(user.about)
            diaryField.setText(user.username)
            // The phone's country code is lowercased and handed to CountryView as an ISO code, for
            // example "DE" becomes "de"; a user without a phone gets the view's default country
            // instead.
            if (user?.phone != null) {
                countryView.setDefaultCountryUsingCountryIso(user.phone.countryCode.lowercase(Locale.getDefault()))
            } else {
                countryView.setDefault()
            }

            emailField.setText(user.email)

            edPhoneNumber.setText(user.phone?.nationalNumber)
            edAddress1.setText(user.address1)
            edAddress2.setText(user.address2)
            edPostal.setText(user.postalCode)
            // These two fields are also set by the currency and language observers. A missing
            // currency leaves currencyField as it was, while a missing language falls back to
            // languages[0].
            if (user?.currencyInfo != null) {
                val text = "${user?.currencyInfo?.code} - ${user?.currencyInfo?.name}"
                findViewById<TextView>(R.id.currencyField)!!.text = text
            }
            if (user?.languageInfo != null) {
                findViewById<TextView>(R.id.langField)!!.text = user.languageInfo?.name
            }else{
                findViewById<TextView>(R.id.langField)!!.text = languages[0]
            }
        }
        viewModel.isFrontCameraChecked.observe(this) {
            frontBackCameraSwitch.isChecked = it
        }
        // Short notices appear as a toast, while errors appear in a dialog that needs OK.
        viewModel.message.observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }
        viewModel.error.observe(this) {
            AlertDialog.Builder(this).setTitle(R.string.fail)
                .setMessage(it)
                .setPositiveButton(R.string.ok, null)
                .show()
        }

        // Shows a newly set avatar, with dp_default as its placeholder rather than the
        // place_holder used for the profile's dp.
        viewModel.userAvatar.observe(this) {
            GlideApp.with(this).load(it).placeholder(R.drawable.dp_default).into(displayPictureView)
        }

        // true shows the loading dialog and false hides it; the logout flow below uses the same
        // dialog and the same tag.
        viewModel.navigateUpdateProcessing.observe(this, EventObserver {
            if (it) {
                showLoading(getString(R.string.loading))
            } else {
                hideLoading()
            }
        })

        viewModel.navigateDisplayLogoutProcessing.observe(this, EventObserver {
            if (it) {
                showLoading(getString(R.string.msg_logging_out))
            } else {
                hideLoading()
            }
        })

        viewModel.navigateToMainPage.observe(this, EventObserver {
            val intent = Intent(this, MainActivity::class.java)

            // NEW_TASK together with CLEAR_TASK empties the task so MainActivity becomes its only
            // activity, and finish() ends this screen as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

            startActivity(intent)
            finish()
        })

        // restart app
        viewModel.navigateRestartApp.observe(this, EventObserver {
            // Relaunches the app's launcher activity in a cleared task, so every activity is
            // created again and runs attachBaseContext again. If the package has no launch intent,
            // nothing happens.
            packageManager.getLaunchIntentForPackage(packageName)?.let {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(it)
            }
        })
        setAppVersion()
    }


    override fun attachBaseContext(newBase: Context) {
        // Every resource this screen reads, including the languages array in onCreate, comes from
        // the context that LocaleHelper.attach returns.
        super.attachBaseContext(LocaleHelper.attach(newBase))
    }

    internal fun launchCamera() {
        // Devices with no camera of any kind get a toast and nothing more.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Toast.makeText(this, R.string.camera_not_found, Toast.LENGTH_SHORT).show()
            return
        }

        // If any of the four permissions is missing, they are requested and the method returns;
        // onRequestPermissionsResult then calls launchCamera again, and it checks the permissions
        // a second time.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            // This also asks for ACCESS_FINE_LOCATION, which the check above never tests. Its
            // result is skipped in onRequestPermissionsResult, so denying it does not stop the
            // camera launch there.
            val permissions = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION
            )

            // Below API 23 the request is skipped, since there permissions are granted at install
            // and the checks above already pass.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, REQUEST_VIDEO_CAPTURE_PERMISSION)
            }

            return
        }

        // The result comes back under REQUEST_PICTURE, the same code the gallery uses; if no app
        // can handle the capture intent, nothing is started.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(
                Intent.createChooser(
                    intent,
                    getString(R.string.title_select_picture)
                ), REQUEST_PICTURE
            )
        }
    }

    internal fun launchPhotoLibrary() {
        // The gallery path needs only the two storage permissions; if they are missing, it
        // requests them and returns, like launchCamera.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, REQUEST_PHOTO_LIBRARY)
            }

            return
        }

        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, REQUEST_PICTURE)
        }
    }

    /**
     * Both picture sources end in REQUEST_PICTURE and are cropped into filesDir/dp.jpg, which
     * overwrites the last crop. The crop's own result then uploads that file, and results that are
     * not OK go to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val file = File(filesDir, "dp.jpg")
            val uri = Uri.fromFile(file)
            when (requestCode) {
                REQUEST_PICTURE -> {
                    // The camera returns no URI, only a thumbnail in extras["data"]; it is saved
                    // to a file so it is cropped like a picked picture.
                    val imageUri = data?.data ?: Uri.fromFile(File(cacheDir, "capture.jpg").also { f ->
                        f.outputStream().use { (data?.extras?.get("data") as? Bitmap ?: return).compress(Bitmap.CompressFormat.JPEG, 100, it) }
                    })
                    // The crop is fixed to a 1:1 aspect ratio and capped at 1024×1024 pixels, and
                    // it is written to the dp.jpg URI built above.
                    UCrop.of(imageUri, uri)
                        .withAspectRatio(1F, 1F)
                        .withMaxResultSize(1024, 1024)
                        .start(this)
                }

                UCrop.REQUEST_CROP -> {
                    // file is the same dp.jpg path that UCrop was told to write, so the upload
                    // sends the cropped image.
                    viewModel.updateAvarta(file)
                }

                else -> super.onActivityResult(requestCode, resultCode, data)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Any exception here, such as having no focused view when currentFocus is null, is swallowed,
     * so this never interrupts onStop.
     */
    private fun hideKeyboard() {
        try {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm!!.isAcceptingText) {
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            }
        } catch (ignore: Exception) {
            // ignore
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // On a grant, the request code sends control back into launchCamera or launchPhotoLibrary,
        // which check the permissions again before opening anything.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // All results except location are ANDed, so denying any other single one counts as
        // failure. An empty grantResults leaves this true and falls through to a retry.
        var permissionsGranted = true
        // For example, results of granted, denied, granted and granted for camera, audio and the
        // two storage permissions give false and show the permission toast.
        for ((i, result) in grantResults.withIndex()) {
            if (permissions.getOrNull(i) == Manifest.permission.ACCESS_FINE_LOCATION) continue
            permissionsGranted = permissionsGranted and (result == PackageManager.PERMISSION_GRANTED)
        }

        if (!permissionsGranted) {
            Toast.makeText(this, R.string.msg_permission, Toast.LENGTH_SHORT).show()
            return
        }

        if (requestCode == REQUEST_VIDEO_CAPTURE_PERMISSION) {
            launchCamera()
        } else if (requestCode == REQUEST_PHOTO_LIBRARY) {
            launchPhotoLibrary()
        }
    }

    /**
     * Hides any open keyboard before the screen stops.
     */
    override fun onStop() {
        hideKeyboard()
        super.onStop()
    }

    private fun showLoading(msg: String) {
        // Each call builds a new dialog and replaces the stored reference to the previous one.
        loading = DialogLoading.newInstance(msg)
        loading?.show(supportFragmentManager, "dialog_loading")
    }

    private fun hideLoading() {
        // Nulling the field makes a repeated hide a no-op. A dialog restored with a recreated
        // screen is found by its tag.
        (loading ?: supportFragmentManager.findFragmentByTag("dialog_loading") as? DialogLoading)?.dismiss()
        loading = null
    }

    private fun setAppVersion() {
        try {
            val packageInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            // Puts versionName into the app_version_format string; if the package cannot be found,
            // the stack trace is printed and the label keeps its layout text.
            val version = String.format(getString(R.string.app_version_format), packageInfo.versionName)
            findViewById<AppCompatTextView>(R.id.appVersionTV)!!.text =
                version
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }
    /**
     * Request codes that onRequestPermissionsResult and onActivityResult switch on; they must stay
     * distinct from each other and from UCrop.REQUEST_CROP.
     */
    companion object {
        private const val REQUEST_VIDEO_CAPTURE_PERMISSION = 71
        private const val REQUEST_PHOTO_LIBRARY = 72
        private const val REQUEST_PICTURE = 6577
    }
}
