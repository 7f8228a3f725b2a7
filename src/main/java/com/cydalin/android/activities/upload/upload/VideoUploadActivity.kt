/*
 * Screen where a user writes the post for a picked video before it is uploaded or saved as a
 * draft. start() packs the metadata, cover path and optional music id into the intent, and
 * onCreate hands them to VideoUploadViewModel. The caption box colours #, < and @ tags and sends
 * each edit to the view model. The word before the cursor drives a suggestion search, whose
 * results come back through LiveData into TagAdapter, and tapping a suggestion replaces that word.
 * Pickers, dialogs, progress and finishing are all triggered by view model events observed in
 * observeViewModel.
 */
package com.cydalin.android.activities.upload.upload

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.apradanas.simplelinkabletext.Link
import com.bumptech.glide.signature.ObjectKey
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.AppHelper
import com.cydalin.android.activities.appendUserTag
import com.cydalin.android.activities.category.CategoryActivity
import com.cydalin.android.activities.dialog.DialogLoading
import com.cydalin.android.activities.dialog.DialogWifiUpload
import com.cydalin.android.activities.errorToast
import com.cydalin.android.activities.gone
import com.cydalin.android.activities.infoToast
import com.cydalin.android.activities.takeColor
import com.cydalin.android.activities.userPick.UserPickActivity
import com.cydalin.android.activities.visible
import com.cydalin.android.activities.warningToast
import com.cydalin.android.data.model.Category
import com.cydalin.android.data.model.User
import com.cydalin.android.data.model.VideoMetaData
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.countrycodepicker.extension.afterTextChanged
import com.cydalin.android.extension.formatFriendTag
import com.cydalin.android.helper.EndlessRecyclerViewScrollListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_video_upload_2.*
import java.io.File
import java.util.Locale
import java.util.regex.Pattern
import timber.log.Timber

@AndroidEntryPoint
class VideoUploadActivity : Hilt_VideoUploadActivity() {

  companion object {

    private const val KEY_META_DATA = "key_meta_data"
    private const val KEY_COVER_VIDEO_PATH = "key_cover_video_path"
    private const val KEY_MUSIC_ID = "key_music_id"

    const val RC_CATEGORY = 101
    const val RC_USER = 103

    /**
     * The music id is only put when non-empty, so onCreate's hasExtra check leaves
     * viewModel.musicId unset for null or "". The cover path is put even when null.
     */
    fun start(context: Context, metaData: VideoMetaData, coverVideoPath: String?, musicId: String?) {
      val intent = Intent(context, VideoUploadActivity::class.java)
      intent.putExtra(KEY_META_DATA, metaData)
      intent.putExtra(KEY_COVER_VIDEO_PATH, coverVideoPath)
      if (!TextUtils.isEmpty(musicId)) {
        intent.putExtra(KEY_MUSIC_ID, musicId)
      }

      context.startActivity(intent)
    }
  }

  /**
   * Characters that start a tag in the caption. afterTextChanged scans for them, and only '#' and
   * '<' start a search.
   */
  private val tags = mutableListOf('#', '<', '@')

  internal val viewModel: VideoUploadViewModel by viewModels()
  private lateinit var tagAdapter: TagAdapter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_video_upload_2)

    toolbar.title = ""
    tvToolbarTitle.text = "Post Video"
    setSupportActionBar(toolbar)
    toolbar.setNavigationOnClickListener { onBackPressed() }

    // Read metadata from intent extras and pass it into the ViewModel
    val metaData = intent.getParcelableExtra<VideoMetaData>(KEY_META_DATA)!!
    val coverPath = intent.getStringExtra(KEY_COVER_VIDEO_PATH)
    viewModel.videoMetaData = metaData
    viewModel.coverVideoPath = coverPath
    // Binding data
    if (intent.hasExtra(KEY_MUSIC_ID)) {
      val musicId = intent.getStringExtra(KEY_MUSIC_ID)
      viewModel.musicId = musicId
    }

    // Restore caption from the video metadata.
    if (!TextUtils.isEmpty(metaData.caption)) {
      edCaption.setText(metaData.caption)
    }

    // Each pattern colours its marker plus the word characters after it, e.g. "#beach" and "@ann".
    val linkTargets = listOf(
      Link(Pattern.compile("(#\\w+)"))
        .setTextColor(takeColor(R.color.warmGrey)),
      Link(Pattern.compile("(@\\w+)"))
        .setTextColor(takeColor(R.color.blue_400)),
      Link(Pattern.compile("(<\\w+)"))
        .setTextColor(takeColor(R.color.bottom_sheet_bg_light))
    )
    edCaption.addLinks(linkTargets)

    // A tapped suggestion replaces the word that ends at the cursor. For "hi #be" with the cursor
    // at 6, the last word is "#be", so range 3..6 becomes the tag. When the cursor follows a space
    // the last word is empty and nothing changes. A cursor of -1 makes substring throw, which is
    // caught here.
    tagAdapter = TagAdapter(object : TagCallback {

      override fun onClickTag(tag: String) {
        viewModel.noNeedSearch()
        try {
          val caption = edCaption.text.toString()
          val cursorPostion = edCaption.selectionStart
          val captionValid = caption.substring(0, cursorPostion)
          val sentence = captionValid.split(" ")
          if (sentence.isEmpty()) {
            edCaption.append(tag)
          }

          val word = sentence[sentence.size - 1]
          if (word.isNotEmpty()) {
            edCaption.text?.replace((captionValid.length - word.length), cursorPostion, tag)
          }
        } catch (error: Exception) {
          error.printStackTrace()
        }
      }
    })

    // Records the tallest root height seen so far. A shorter current height, as while the keyboard
    // takes space, is what isKeyboardHidden reads.
    rootView.viewTreeObserver.addOnGlobalLayoutListener {
      currentRootViewHeight = rootView.height
      if (currentRootViewHeight > maxRootViewHeight) {
        maxRootViewHeight = currentRootViewHeight
      }
    }

    rvTag.layoutManager = LinearLayoutManager(this)
    rvTag.adapter = tagAdapter
    // Reaching the end of the suggestion list asks the view model for the next page.
    rvTag.addOnScrollListener(object : EndlessRecyclerViewScrollListener() {
      override fun onLoadMore() {
        viewModel.searchMore()
      }
    })

    // An existing cover file is preferred. Its Glide signature combines path and modification
    // time, so a rewritten file at the same path is not served from cache. Otherwise the image is
    // loaded from the video file itself.
    if (!TextUtils.isEmpty(coverPath) && File(coverPath).exists()) {
      Timber.d("cover empty")
      val coverFile = File(coverPath)
      GlideApp.with(this)
        .load(coverFile)
        .placeholder(R.drawable.place_holder)
        .error(R.drawable.place_holder)
        .signature(ObjectKey(coverFile.absolutePath + coverFile.lastModified()))
        .into(ivVideoCover)
    } else if (!TextUtils.isEmpty(metaData.path)) {
      Timber.d("load cover by video path")
      GlideApp.with(this)
        .load(Uri.fromFile(File(metaData.path)))
        .placeholder(R.drawable.place_holder)
        .error(R.drawable.place_holder)
        .into(ivVideoCover)
    }

    // Set listener
    btnFriendTag.setOnClickListener {
      UserPickActivity.start(this, RC_USER)
    }
    btnHashTag.setOnClickListener {
      insertTagIfNeed(tag = '#')
    }
    btnBrandTag.setOnClickListener {
      insertTagIfNeed(tag = '<')
    }
    tvCategory.setOnClickListener {
      viewModel.pickCategory()
    }
    ivCategory.setOnClickListener {
      viewModel.swapCategory()
    }
    // Upload is only passed to the view model when a network is available. Otherwise a warning
    // toast is shown and nothing is sent.
    upload.setOnClickListener {
      if (AppHelper.isNetworkOnline(this)) {
        viewModel.clickUpload()
      } else {
        warningToast(getString(R.string.connection_failed))
      }
    }
    // After passing the caption on and formatting friend tags, the word ending at the cursor is
    // scanned from its end for the nearest tag character, and the text after it is the keyword.
    // For "abc#sun" this finds '#' at index 3 and searches '#' with "sun", while "@ann" calls
    // noNeedSearch. A word with no tag character makes no call.
    edCaption.afterTextChanged { caption ->
      viewModel.setCaption(caption)
      edCaption.formatFriendTag()
      if (caption.isNotEmpty()) {
        val cursorPostion = edCaption.selectionStart
        if (cursorPostion < 0) return@afterTextChanged
        val captionValid = caption.substring(0, cursorPostion)
        val sentence = captionValid.split(" ")
        if (sentence.isEmpty()) return@afterTextChanged

        val word = sentence[sentence.size - 1]
        if (word.isNotEmpty()) {
          val caps = word.toCharArray()
          for (i in caps.indices.reversed()) {
            val tag = caps[i]
            if (tags.contains(tag)) {
              val keyword = word.subSequence(i + 1, caps.size)
              when (tag) {
                '#' -> viewModel.search(tag, keyword.toString())
                '<' -> viewModel.search(tag, keyword.toString())
                else -> viewModel.noNeedSearch()
              }
              return@afterTextChanged
            }
          }
        }
      }
    }
    // Insert default text to edit caption
    if (!TextUtils.isEmpty(metaData.caption)) {
      edCaption.setText(metaData.caption)
    } else if (metaData.campaign != null) {
      val text = String.format(
        Locale.US, "<%s #%s",
        metaData.campaign?.brand?.brandtag, metaData.campaign?.hashtag?.toLowerCase()
      )
      edCaption.setText(text)
    }
    observeViewModel()
  }

  /**
   * Written only by the global layout listener. maxRootViewHeight never decreases.
   */
  private var currentRootViewHeight: Int = 0
  private var maxRootViewHeight: Int = 0
  /**
   * True once the current height is back at the largest height seen.
   */
  private fun isKeyboardHidden(): Boolean {
    return currentRootViewHeight >= maxRootViewHeight
  }

  /**
   * A missing category in an OK result still calls setCategory with null. A picked user's tag is
   * appended to the end of the caption, not at the cursor.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      RC_CATEGORY -> {
        if (resultCode == Activity.RESULT_OK && data != null) {
          val category = data.getParcelableExtra<Category>("extra_category")
          viewModel.setCategory(category)
        }
      }
      RC_USER -> {
        if (resultCode == Activity.RESULT_OK && data != null) {
          val user = data.getParcelableExtra<User>(UserPickActivity.EXTRA_USER)!!
          edCaption.append(user.appendUserTag())
        }
      }
      else -> {
        super.onActivityResult(requestCode, resultCode, data)
      }
    }
  }

  /**
   * super is never called, so back never closes the screen directly. The first press with the
   * keyboard open only hides it, and later presses ask the view model to save a draft.
   */
  override fun onBackPressed() {
    if (!isKeyboardHidden()) {
      AppHelper.hideKeyboard(this, edCaption)
    } else {
      viewModel.saveDraft()
    }
  }

  /**
   * Held so hideProgress can dismiss the dialog that showProgress opened.
   */
  private var progressDialog: DialogLoading? = null

  private fun observeViewModel() {
    // true hides the option row. false clears old suggestions before showing the row again.
    viewModel.navigateDisplayListTag.observe(this, EventObserver {
      if (it) {
        layoutOption.gone()
      } else {
        tagAdapter.clear()
        layoutOption.visible()
      }
    })
    viewModel.navigateCategory.observe(this, EventObserver {
      CategoryActivity.start(this, RC_CATEGORY)
    })
    viewModel.navigateAlertWifiUpload.observe(this, EventObserver {
      dialogWifiUpload()
    })

    // Offers saving a draft instead while another upload is running. Close just dismisses the
    // alert.
    viewModel.navigateAlertUploading.observe(this, EventObserver {
      MaterialAlertDialogBuilder(this@VideoUploadActivity)
        .setTitle("Please wait a little")
        .setMessage("You are currently uploading a video. Please wait for the upload to complete before submitting another video")
        .setNegativeButton(getString(R.string.close), null)
        .setPositiveButton(getString(R.string.save_to_draft)) { _, _ ->
          viewModel.saveDraft()
        }
        .show()
    })
    viewModel.navigateFinish.observe(this, EventObserver { finish() })
    // true opens the loading dialog and false dismisses it.
    viewModel.navigateAlertUploadProcessing.observe(this, EventObserver { t ->
      if (t) {
        showProgress(getString(R.string.uploading_detail))
      } else {
        hideProgress()
      }
    })

    viewModel.category.observe(this, Observer { category ->
      displayCategory(category)
    })

    viewModel.infoMessage.observe(this, Observer {
      infoToast(getString(it))
    })

    viewModel.errorMessage.observe(this, Observer {
      errorToast(it)
    })
    // Each pair's two parts go to the adapter as separate arguments. Hashtags are handled the same
    // way below.
    viewModel.brands.observe(this, Observer {
      tagAdapter.setBrands(it.first, it.second)
    })

    viewModel.hashtags.observe(this, Observer {
      tagAdapter.setHashtag(it.first, it.second)
    })
  }

  /**
   * The dialog's two choices map to saveDraft or to viewModel.upload, which skips the checks
   * behind clickUpload.
   */
  private fun dialogWifiUpload() {
    val dialogWifiUpload = DialogWifiUpload().apply {
      setCallback(object : DialogWifiUpload.Callback {
        override fun onSaveDraft() {
          viewModel.saveDraft()
        }

        override fun onSubmit() {
          viewModel.upload()
        }
      })
    }
    dialogWifiUpload.show(supportFragmentManager, "dialog_wifi_upload")
  }

  private fun showProgress(message: String) {
    val dialogProgress = DialogLoading.newInstance(message)
    dialogProgress.show(supportFragmentManager, "dialog_loading")
    progressDialog = dialogProgress
  }

  /**
   * If the screen was recreated, the field is null and the dialog is looked up by its tag instead.
   */
  private fun hideProgress() {
    // Does nothing when no dialog is shown. A dialog restored with a recreated screen is found
    // by its tag.
    (progressDialog ?: supportFragmentManager.findFragmentByTag("dialog_loading") as? DialogLoading)?.dismiss()
    progressDialog = null
  }

  /**
   * With no category, the text prompts to add one and shows a chevron. With a category, it shows
   * its name and a close icon, whose click calls swapCategory.
   */
  private fun displayCategory(category: Category?) {
    if (category == null) {
      tvCategory.text = getString(R.string.add_category)
      ivCategory.setImageResource(R.drawable.ic_chevron_right_black_24dp)
    } else {
      tvCategory.text = category.name
      ivCategory.setImageResource(R.drawable.ic_close_black_24dp)
    }
  }

  /**
   * An empty caption gets " #" or " <" appended. Otherwise the tag goes at the cursor, or at the
   * end when the selection is -1, so "hi" with the cursor at 2 becomes "hi #". A second press
   * right after adds nothing, because the character before the cursor is already the tag.
   */
  private fun insertTagIfNeed(tag: Char) {
    // check edit text current content
    if (edCaption.text!!.isEmpty()) {
      edCaption.append(" $tag")
      AppHelper.showKeyboard(this, edCaption)
    } else {
      val cursorPosition = edCaption.selectionStart
      val caption = edCaption.text.toString()
      val position = if (cursorPosition < 0) caption.length else cursorPosition
      // The tag is inserted at the cursor, and is skipped when the character before the cursor is
      // already that tag.
      val currentTag = if (position > 0) caption[position - 1] else null
      if (currentTag != tag) {
        edCaption.text?.insert(position, " $tag")
        AppHelper.showKeyboard(this, edCaption)
      }
    }
  }

}
