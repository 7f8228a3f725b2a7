/*
 * Hosts a music-picking flow that returns the chosen Music to the caller as an activity result.
 * The screen starts on FragmentMusicTab. When the view model emits a genre, it swaps in a
 * FragmentMusicList for that genre on the back stack. The progress stream shows or hides one
 * loading dialog, found by the tag "dialog_loading", and message values are shown as error toasts.
 * Callers launch it through start and read EXTRA_MUSIC from the returned Intent.
 */
package com.cydalin.android.activities.upload.addMusic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import com.cydalin.android.R
import com.cydalin.android.activities.dialog.DialogLoading
import com.cydalin.android.activities.errorToast
import com.cydalin.android.data.result.EventObserver
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AddMusicActivity : Hilt_AddMusicActivity() {

    companion object{

        /**
         * Key under which the chosen Music is put in the result Intent.
         */
        const val EXTRA_MUSIC = "extra_music"

        /**
         * A null activity launches nothing; the request code comes back with the result.
         */
        fun start(activity: Activity?, requestCode: Int) {
            activity?.startActivityForResult(Intent(activity, AddMusicActivity::class.java), requestCode)
        }
    }

    private val viewModel : AddMusicViewModel by viewModels()

    private var progressDialog: DialogLoading? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_music)

        findViewById<TextView>(R.id.tvTitle)!!.text = getString(R.string.add_music_title)
        findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener {
            onBackPressed()
        }

        // Adds the first fragment only on first creation; after recreation the fragment manager
        // restores its own fragments, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.layoutContent, FragmentMusicTab())
                .commit()
        }

        viewModel.apply {
            progress.observe(this@AddMusicActivity){
                if (it){
                    showProgress()
                }else{
                    hideProgress()
                }
            }
            // Any emitted Music ends the screen with RESULT_OK.
            music.observe(this@AddMusicActivity){
                val data = Intent()
                data.putExtra(EXTRA_MUSIC, it)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
            message.observe(this@AddMusicActivity){
                errorToast(it)
            }

            // Added to the back stack so that Back returns to the tab fragment instead of closing
            // the activity.
            navigateToGenre.observe(this@AddMusicActivity, EventObserver {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.layoutContent, FragmentMusicList.newInstance(it.name))
                    .addToBackStack(null)
                    .commit()
            })
        }
    }

    /**
     * Reuses a dialog already held by the fragment manager under the tag (such as one restored
     * after recreation) before making a new one. The isAdded check keeps the same dialog from
     * being shown twice.
     */
    private fun showProgress(){
        if (progressDialog == null){
            progressDialog = supportFragmentManager.findFragmentByTag("dialog_loading") as? DialogLoading
                ?: DialogLoading.newInstance(getString(R.string.downloading))
        }
        if (progressDialog?.isAdded != true){
            progressDialog?.show(supportFragmentManager, "dialog_loading")
        }
    }

    /**
     * Falls back to the tag lookup when the field is null. Clearing the field makes the next
     * showProgress look up or create the dialog again.
     */
    private fun hideProgress(){
        (progressDialog ?: supportFragmentManager.findFragmentByTag("dialog_loading") as? DialogLoading)?.let {
            it.dismiss()
            progressDialog = null
        }
    }
}
