/*
 * Shows the comment thread for one item, whose id comes from the launching intent, with an
 * optional caption above the comments. onCreate builds a reversed RecyclerView backed by
 * RecyclerCommentAdapter and passes user actions to CommentViewModel: sending, paging, copying,
 * deleting, flagging, brand tags and links. observeViewModel then turns the view model's LiveData
 * values and one-shot events into adapter updates, dialogs and navigation. From onResume to onStop
 * the activity is registered on the default EventBus, posts join and leave messages for the item,
 * and appends live comments from other users. The AuthCallback methods move between the
 * authentication dialogs.
 */
package com.cydalin.android.activities.comment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.cydalin.android.LocaleHelper
import com.cydalin.android.R
import com.cydalin.android.activities.IExtra
import com.cydalin.android.activities.visibleOrGone
import com.cydalin.android.activities.infoToast
import com.cydalin.android.activities.fixUrlIfNecessary
import com.cydalin.android.activities.auth.AuthCallback
import com.cydalin.android.activities.auth.AuthDialogFragment
import com.cydalin.android.activities.auth.ForgotPasswordDialogFragment
import com.cydalin.android.activities.auth.LoginAccountUnverifiedDialogFragment
import com.cydalin.android.activities.auth.LoginDialogFragment
import com.cydalin.android.activities.auth.NewAccountUnverifiedDialogFragment
import com.cydalin.android.activities.auth.RegisterDialogFragment
import com.cydalin.android.activities.brandDetail.BrandDetailActivity
import com.cydalin.android.activities.dialog.DialogLoading
import com.cydalin.android.data.model.Comment
import com.cydalin.android.data.model.EventBusMessage
import com.cydalin.android.data.model.User
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.data.websocket.ObjectType
import com.cydalin.android.helper.EndlessRecyclerViewScrollListener
import com.cydalin.android.helper.customtabs.CustomTabActivityHelper
import com.cydalin.android.widget.WrapContentLinearLayoutManager

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.android.synthetic.main.activity_new_comment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements AuthCallback so the authentication dialogs opened from navigateToAuthentication can
 * report clicks back here, and IExtra.
 */
@AndroidEntryPoint
class CommentActivity : Hilt_CommentActivity(), IExtra, AuthCallback {

    /**
     * Built in onCreate as a reversed WrapContentLinearLayoutManager, so adapter position 0 is
     * drawn at the bottom of the list.
     */
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: RecyclerCommentAdapter
    private val viewModel: CommentViewModel by viewModels()
    private var progressDialog: DialogLoading? = null
    /**
     * Set to null in onDestroy, after which scrollListToBottom no longer posts anything.
     */
    private var handler: Handler? = null

    /**
     * Both extras fall back to an empty string when the intent lacks them.
     */
    private var presentIdExtra = ""
    private var presentCaptionExtra = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_comment)

        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        tvToolbarTitle.setText(R.string.comments)

        handler = Handler()

        // intent() can store a null id, and the elvis turns that into an empty string.
        presentIdExtra = intent.getStringExtra("key_present_id") ?: ""

        // start() always puts the caption key, possibly with a null value, so the null fallback is
        // still needed inside this check.
        if (intent.hasExtra("key_present_caption")) {
            presentCaptionExtra = intent.getStringExtra("key_present_caption") ?: ""
        }

        viewModel.presentId = presentIdExtra

        // With reverseLayout and stackFromEnd together, the list fills from the bottom.
        // scrollListToBottom therefore scrolls to position 0.
        layoutManager = WrapContentLinearLayoutManager(this).apply {
            stackFromEnd = true
            reverseLayout = true
        }

        adapter = RecyclerCommentAdapter(object : CommentCallbacks {

            override fun onClickURL(url: String) {
                openUrl(url)
            }

            override fun onClickBrandTag(tag: String) {
                viewModel.findBrand(tag)
            }

            // Offers copy, delete and cancel to the comment's author, and copy, flag and cancel to
            // anyone else.
            override fun onLongClickComment(comment: Comment, position: Int) {
                // Ownership compares user ids ignoring case. For example, "AB12" matches a
                // logged-in id of "ab12".
                val labels = if (comment.user.id.equals(viewModel.userIdLoggedIn, true)) {
                    arrayOf(getString(R.string.copy), getString(R.string.delete), getString(R.string.cancel))
                } else {
                    arrayOf(getString(R.string.copy), getString(R.string.flag), getString(R.string.cancel))
                }

                AlertDialog.Builder(this@CommentActivity)
                    .setTitle(R.string.comment)
                    .setItems(labels) { dialog, which ->
                        when (which) {
                            // The which indexes follow the label order. Only index 1 means
                            // something different for the author and for others.
                            0 -> {
                                (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?)?.let {
                                    val clipData = ClipData.newPlainText("comment", comment.comment)
                                    it.setPrimaryClip(clipData)
                                }
                            }
                            1 -> {
                                // Repeats the same ownership test used to build the labels, so
                                // delete and flag line up with the text shown at index 1.
                                if (comment.user.id.equals(viewModel.userIdLoggedIn, true)) {
                                    // The position is passed along so the view model can later
                                    // emit eventDeleteCommentAtPosition, which removes that row
                                    // from the adapter.
                                    viewModel.deleteComment(comment.id, position)
                                } else {
                                    viewModel.flagComment(comment.id)
                                }
                            }
                            2 -> {
                                dialog.dismiss()
                            }
                        }
                    }
                    .create()
                    .show()
            }
        })

        rvList.setHasFixedSize(true)
        rvList.layoutManager = layoutManager
        rvList.adapter = adapter

        // The caption row is added before any comments are loaded.
        if (!TextUtils.isEmpty(presentCaptionExtra)) {
            adapter.addCaption(presentCaptionExtra)
        }

        // Each time the scroll listener's onLoadMore fires, the view model is asked for the next
        // page of older comments.
        rvList.addOnScrollListener(object : EndlessRecyclerViewScrollListener() {

            override fun onLoadMore() {
                viewModel.getMoreComments()
            }
        })

        flSend.setOnClickListener {
            val message = edMessage.text.toString()
            // Only an empty field is ignored. Whitespace-only text is not empty and is sent. The
            // field is cleared in the newComment observer, not here.
            if (!TextUtils.isEmpty(message)) {
                viewModel.sendComment(message)
            }
        }

        // The observers are registered before the first load is requested.
        observeViewModel()
        viewModel.loadComments()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.attach(newBase))
    }

    override fun onResume() {
        super.onResume()
        // onResume can run again without an onStop in between, for example after a pause only.
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // A join is posted on every resume but a leave only on stop, so a pause that does not
        // reach onStop posts no leave.
        sendJoinLeave(EventBusMessage.EventBusMessageType.EVENT_JOIN)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        sendJoinLeave(EventBusMessage.EventBusMessageType.EVENT_LEAVE)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(msg: EventBusMessage) {
        // Live comments are ignored while no user is logged in.
        if (TextUtils.isEmpty(viewModel.userIdLoggedIn)) {
            return
        }

        if (msg.type == EventBusMessage.EventBusMessageType.EVENT_COMMENT) {
            val comment = msg.data as Comment
            // Drops comments for other items. Also drops the user's own comments, which already
            // arrive through the newComment observer after sending.
            if (presentIdExtra != comment.presentId || comment.user.id == viewModel.userIdLoggedIn)
                return

            adapter.addNewComment(comment)
            scrollListToBottom()
        }
    }

    private fun sendJoinLeave(type: EventBusMessage.EventBusMessageType) {
        val message = EventBusMessage()
        // The join/leave payload always uses the type "video" with this item's id.
        val objectType = ObjectType("video", presentIdExtra)
        message.type = type
        message.data = objectType

        EventBus.getDefault().post(message)
    }

    override fun onDestroy() {
        handler = null
        super.onDestroy()
    }

    private fun observeViewModel() {
        viewModel.loading.observe(this, Observer { loading ->
            if (loading) {
                adapter.addLoading()
            } else {
                adapter.removeLoading()
            }
        })

        viewModel.loadingSend.observe(this, Observer { isLoading ->
            loadingSend.visibleOrGone(isLoading)
        })

        viewModel.message.observe(this, Observer { message ->
            infoToast(message)
        })

        viewModel.comments.observe(this, Observer { comments ->
            if (comments.first == 0) {
                adapter.swapComments(comments.second)
            } else {
                adapter.addMoreComments(comments.second)
            }
        })

        viewModel.newComment.observe(this, Observer { newComment ->
            edMessage.setText("")
            adapter.addNewComment(newComment)
            scrollListToBottom()
        })

        // EventObserver handles each event once, so an event already consumed is not acted on
        // again after a configuration change.
        viewModel.navigateToBrandDetail.observe(this, EventObserver { brand ->
            BrandDetailActivity.startByTag(this, brand)
        })

        viewModel.eventDisplayLoadingDialog.observe(this, EventObserver<String> { message ->
            showDialogLoading(message)
        })

        viewModel.eventDismissLoadingDialog.observe(this, EventObserver<Unit> {
            hideDialogLoading()
        })

        viewModel.eventDeleteCommentAtPosition.observe(this, EventObserver<Int> { position ->
            adapter.delete(position)
        })

        // The auth dialog reports back through the AuthCallback methods below.
        viewModel.navigateToAuthentication.observe(this, EventObserver<Unit> {
            AuthDialogFragment().show(supportFragmentManager, "dialog_fragment_auth")
        })
    }

    private fun openUrl(url: String) {
        // Opens links in a Custom Tab with the accent color, page title, hiding URL bar and share
        // item.
        val builder = CustomTabsIntent.Builder(null)
            .setToolbarColor(ContextCompat.getColor(this, R.color.colorAccent))
            .setShowTitle(true)
            .enableUrlBarHiding()
            .addDefaultShareMenuItem()

        val customTabsIntent: CustomTabsIntent = builder.build()
        // The URL is normalised by fixUrlIfNecessary before Uri.parse.
        val validatedUrl = url.fixUrlIfNecessary()
        CustomTabActivityHelper.openCustomTab(this, customTabsIntent, Uri.parse(validatedUrl))
    }

    private fun scrollListToBottom() {
        // Waits 200 ms, then smooth-scrolls to position 0, which is the bottom in this reversed
        // layout.
        handler?.postDelayed({
            rvList.smoothScrollToPosition(0)
        }, 200)
    }

    private fun showDialogLoading(message: String) {
        // Each call creates a new DialogLoading and keeps only the latest reference.
        progressDialog = DialogLoading.newInstance(message)
        progressDialog?.show(supportFragmentManager, "dialog_loading")
    }

    private fun hideDialogLoading() {
        // Does nothing when no dialog is stored.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onLoginClick() {
        LoginDialogFragment().show(supportFragmentManager, "dialog_login")
    }

    override fun onRegisterClick() {
        RegisterDialogFragment().show(supportFragmentManager, "dialog_register")
    }

    override fun onForgotPasswordClick() {
        ForgotPasswordDialogFragment().show(supportFragmentManager, "dialog_forgot_password")
    }

    override fun onLoginAccountUnverified(emailLogin: String?) {
        LoginAccountUnverifiedDialogFragment.newInstance(emailLogin)
            .show(supportFragmentManager, "dialog_login_account_unverified")
    }

    override fun onNewAccountUnverified() {
        NewAccountUnverifiedDialogFragment()
            .show(supportFragmentManager, "dialog_new_account_unverified")
    }

    /**
     * A successful login needs no extra handling here.
     */
    override fun onAuthSuccessful(user: User) {}

    companion object {

        /**
         * Does nothing when context is null. The caption extra is always put, even when null.
         */
        fun start(context: Context?, presentId: String, caption: String?) {
            context ?: return
            Intent(context, CommentActivity::class.java).apply {
                putExtra("key_present_id", presentId)
                putExtra("key_present_caption", caption)
                context?.startActivity(this)
            }
        }

        /**
         * Builds an intent with only the id, so the screen opens without a caption row.
         */
        fun intent(context: Context, presentId: String?): Intent {
            return Intent(context, CommentActivity::class.java).apply {
                putExtra("key_present_id", presentId)
            }
        }
    }
}
