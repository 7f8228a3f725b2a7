/*
 * Lets the user edit a present's caption. The caller starts it for a result and passes the present
 * as a parcel in the intent. onCreate gives the present to the view model and wires the caption
 * field: each text change stores the caption and starts a tag search based on the word before the
 * cursor. Results show in a list, and tapping one replaces that partial word. The friend, hashtag
 * and brand buttons insert tags, with friends chosen through a user picker whose result arrives in
 * onActivityResult. observeViewModel reacts to search results, messages and save outcomes, and a
 * successful save returns the updated present before finishing.
 */
package com.cydalin.android.activities.editCaption

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.apradanas.simplelinkabletext.Link
import com.cydalin.android.R
import com.cydalin.android.activities.AppHelper
import com.cydalin.android.activities.appendUserTag
import com.cydalin.android.activities.errorToast
import com.cydalin.android.activities.infoToast
import com.cydalin.android.activities.takeColor
import com.cydalin.android.activities.warningToast
import com.cydalin.android.activities.upload.upload.TagAdapter
import com.cydalin.android.activities.upload.upload.TagCallback
import com.cydalin.android.activities.userPick.UserPickActivity
import com.cydalin.android.data.model.Present
import com.cydalin.android.data.model.User
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.countrycodepicker.extension.afterTextChanged
import com.cydalin.android.extension.formatFriendTag
import com.cydalin.android.helper.EndlessRecyclerViewScrollListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.fragment_edit_caption.*
import java.util.regex.Pattern

@AndroidEntryPoint
class EditCaptionActivity : Hilt_EditCaptionActivity() {
    companion object {
        const val EXTRA_PRESENT = "PRESENT"
        const val RC_USER = 102

        /**
         * The caller gets the saved present back in its onActivityResult under EXTRA_PRESENT with
         * RESULT_OK, using the request code it passed here.
         */
        fun start(activity: Activity, present: Present, requestCode: Int) {
            val intent = Intent(activity, EditCaptionActivity::class.java)
            intent.putExtra(EXTRA_PRESENT, present)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private val viewModel: EditCaptionViewModel by viewModels()
    private lateinit var tagAdapter: TagAdapter

    /**
     * These are the prefix characters the caption listener looks for when scanning backwards
     * through the word before the cursor. Only '#' and '<' start a search, while '@' stops the
     * scan and clears any search.
     */
    private val tags = mutableListOf('#', '<', '@')

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_edit_caption)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        tvToolbarTitle.text = getString(R.string.action_edit_present)

        // The cast throws if the intent has no present, so every launch must go through start or
        // supply EXTRA_PRESENT.
        val present = intent.getParcelableExtra<Present>(EXTRA_PRESENT) as Present
        viewModel._present = present

        // Each pattern colours a prefix followed by word characters, so hashtags, friend tags and
        // brand tags look different while typing.
        val linkList = listOf(
            Link(Pattern.compile("(#\\w+)"))
                .setTextColor(takeColor(R.color.warmGrey)),
            Link(Pattern.compile("(@\\w+)"))
                .setTextColor(takeColor(R.color.blue_400)),
            Link(Pattern.compile("(<\\w+)"))
                .setTextColor(takeColor(R.color.bottom_sheet_bg_light))
        )
        edTitle.addLinks(linkList)
        edTitle.afterTextChanged {
            viewModel.setCaption(it)
            edTitle.formatFriendTag()
            // For example, with text "hi #fo" and the cursor at 6, the last space-separated piece
            // is "#fo". Scanning from the end finds '#' at index 0, so search('#', "fo") runs. In
            // "a@b#c" the rightmost prefix wins, so the search is for "c". If the word has no
            // prefix, neither search nor noNeedSearch is called.
            var word = ""
            if (it.isNotEmpty()) {
                val curPosition = edTitle.selectionStart
                // selectionStart is negative when the field has no cursor, and substring would
                // throw on a negative end.
                if (curPosition < 0) {
                    return@afterTextChanged
                }
                val contentByStartCursor = it.substring(0, curPosition)
                val sequences = contentByStartCursor.split(" ")
                if (sequences.isNotEmpty()) {
                    word = sequences[sequences.size - 1]
                    if (word.isNotEmpty()) {
                        val wordChars = word.toCharArray()
                        for (i in wordChars.size - 1 downTo 0) {
                            if (tags.contains(wordChars[i])) {
                                val need = wordChars[i]
                                word = word.subSequence(i + 1, wordChars.size).toString()
                                // do search
                                if (need == '#')
                                    viewModel.search('#', word)
                                else if (need == '<')
                                    viewModel.search('<', word)
                                else {
                                    viewModel.noNeedSearch()
                                }
                                break
                            }
                        }
                    }

                }
            }
        }
        // The title is set after the listener is attached, so the initial text also passes through
        // setCaption.
        edTitle.setText(present.title)
        btnFriendTag.setOnClickListener {
            UserPickActivity.start(this, RC_USER)
        }
        btnHashTag.setOnClickListener {
            insertTagIfNeed('#')
        }
        btnBrandTag.setOnClickListener {
            insertTagIfNeed('<')
        }
        // A tapped result replaces the word before the cursor. For example, with "hi #fo there"
        // and the cursor at 6, lastWord is "#fo", so characters 3 to 6 become the tag. If the
        // cursor directly follows a space, lastWord is empty and nothing is replaced.
        tagAdapter = TagAdapter(object : TagCallback {
            override fun onClickTag(tag: String) {
                viewModel.noNeedSearch()
                val contentCaption = edTitle.text.toString()
                // get cursor
                val curPosition = edTitle.selectionStart
                val contentByStartCursor = contentCaption.substring(0, curPosition)
                val sequences = contentByStartCursor.split(" ")
                if (sequences.isNullOrEmpty()) {
                    edTitle.append(tag)
                }
                val lastWord = sequences.get(sequences.size - 1)

                if (lastWord.isNotEmpty()) {
                    edTitle.text?.replace(
                        contentByStartCursor.length - lastWord.length,
                        curPosition,
                        tag
                    )
                }
            }
        })

        rvTag.layoutManager = LinearLayoutManager(this)
        rvTag.adapter = tagAdapter
        // Reaching the end of the list asks the view model for the next page of the current
        // search.
        rvTag.addOnScrollListener(object : EndlessRecyclerViewScrollListener() {
            override fun onLoadMore() {
                viewModel.searchMore()
            }
        })
        AppHelper.hideKeyboard(this, edTitle)
        observeViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RC_USER && resultCode == Activity.RESULT_OK && data != null) {
            // The !! throws if an OK result arrives without a user extra. The tag is appended at
            // the end of the text, not at the cursor.
            val user = data.getParcelableExtra<User>(UserPickActivity.EXTRA_USER)!!
            edTitle.append(user.appendUserTag())
        }
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_edit_caption, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Saving happens only through the view model. The activity reacts to the result in the
        // navigateSaveSuccess and navigateSaveError observers.
        if (item?.itemId == R.id.action_save) {
            viewModel.saveCaption()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Inserts a space plus the tag at the cursor, or at the end when there is no cursor. For
     * example, with "abc#" and the cursor at 4, pressing '#' does nothing, but pressing '<' gives
     * "abc# <".
     */
    private fun insertTagIfNeed(tag: Char) {
        if (edTitle.text!!.isEmpty()) {
            edTitle.append(" $tag")
            AppHelper.showKeyboard(this, edTitle)
        } else {
            val cursor = edTitle.selectionStart
            val position = if (cursor < 0) edTitle.text.toString().length else cursor
            // only insert when the character before the cursor is not already the tag
            val last =
                if (position > 0)
                    edTitle.text.toString().get(position - 1)
                else null
            if (last != tag) {
                edTitle.text?.insert(position, " $tag")
                AppHelper.showKeyboard(this, edTitle)
            }

        }

    }

    private fun observeViewModel() {
        // A false event clears the results list, hiding the suggestions.
        viewModel.navigateDisplayListTag.observe(this, EventObserver { display ->
            if (!display) {
                tagAdapter.clear()
            }
        })
        viewModel.infoMessage.observe(this, { message ->
            infoToast(getString(message))
        })
        viewModel.errorMessage.observe(this, { message ->
            errorToast(message)
        })

        viewModel.brands.observe(this, { brand ->
            tagAdapter.setBrands(brand.first, brand.second)
        })
        viewModel.hashtags.observe(this, { hashTags ->
            tagAdapter.setHashtag(hashTags.first, hashTags.second)
        })
        // The saved present from the event is returned to the caller under the same EXTRA_PRESENT
        // key it was launched with.
        viewModel.navigateSaveSuccess.observe(this, EventObserver {
            AppHelper.hideKeyboard(this, edTitle)
            infoToast(getString(R.string.updated))
            val intent = Intent()
            intent.putExtra(EXTRA_PRESENT, it)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
        // On failure the screen stays open with the edited text, so the user can try again.
        viewModel.navigateSaveError.observe(this, EventObserver {
            AppHelper.hideKeyboard(this, edTitle)
            warningToast(getString(R.string.updated_failed))
        })
        viewModel.navigateFinish.observe(this, EventObserver {
            finish()
        })


    }
}
