/*
 * Shows the comments for one present, whose id, caption and starting count arrive through the
 * fragment arguments, with a paged list and a box for sending new comments. Setup in onViewCreated
 * must happen in order: the view model gets its id and count, the list and adapter are built, the
 * caption is added, observers are registered, and only then does the first load start. After that
 * the view model's LiveData drives the title, adapter changes, progress indicators, toasts and
 * navigation. An optional CommentCallback is told about count changes and dismissal.
 */
package com.cydalin.android.activities.comment

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import com.cydalin.android.activities.auth.AuthDialogFragment
import com.cydalin.android.activities.brandDetail.BrandDetailActivity
import com.cydalin.android.activities.dialog.DialogLoading
import com.cydalin.android.activities.fixUrlIfNecessary
import com.cydalin.android.activities.infoToast
import com.cydalin.android.activities.takeColor
import com.cydalin.android.activities.visibleOrGone
import com.cydalin.android.data.model.Comment
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.helper.EndlessRecyclerViewScrollListener
import com.cydalin.android.helper.customtabs.CustomTabActivityHelper
import com.cydalin.android.widget.FanfareHorizontalProgressBar
import com.cydalin.android.widget.WrapContentLinearLayoutManager
import com.rockerhieu.emojicon.EmojiconEditText
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

@AndroidEntryPoint
class DialogCommentFragment : Hilt_DialogCommentFragment(), CommentCallbacks {

    companion object {
        private const val ARG_PRESENT_ID = "arg_present_id"
        private const val ARG_CAPTION = "arg_caption"
        private const val ARG_COMMENT_COUNT = "arg_comment_count"

        /**
         * Stores every value in the argument Bundle, which onViewCreated reads back. A null
         * caption is read as empty, so no caption row is added.
         */
        fun newInstance(
            presentId: String,
            caption: String?,
            commentCount: Int
        ): DialogCommentFragment {
            return DialogCommentFragment().also {
                it.arguments = Bundle().apply {
                    putString(ARG_PRESENT_ID, presentId)
                    putString(ARG_CAPTION, caption)
                    putInt(ARG_COMMENT_COUNT, commentCount)
                }
            }
        }
    }

    /**
     * Set only through setCallback. While it is null, count changes and dismissal are not reported
     * to anyone.
     */
    private var callback: CommentCallback? = null
    private lateinit var commentAdapter: RecyclerCommentAdapter
    private var progressDialog: DialogLoading? = null
    private val viewModel by viewModels<CommentViewModel>()
    /**
     * Posts the delayed scroll that runs after a new comment is added.
     */
    private val handlerComment = Handler()
    /**
     * Kept here as well as in the view model so the callback can report which present a new count
     * belongs to.
     */
    private var presentId = ""
    // The list is laid out in reverse, so position 0 holds the newest comment.
    private val mRunnableScroll =
        Runnable {
            view?.findViewById<RecyclerView>(R.id.rvList)?.smoothScrollToPosition(0)
        }

    fun setCallback(callback: CommentCallback) {
        this.callback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_comment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val commentCount = arguments?.getInt(ARG_COMMENT_COUNT) ?: 0
        val caption = arguments?.getString(ARG_CAPTION) ?: ""
        presentId = arguments?.getString(ARG_PRESENT_ID) ?: ""
        // The id and count must be set before loadComments runs, because the view model loads and
        // counts for this present.
        viewModel.presentId = presentId
        viewModel.injectCommentCount(commentCount)
        initView()

        // This must come after initView, because commentAdapter is lateinit and created there; an
        // earlier call would throw.
        if (caption.isNotEmpty()) {
            commentAdapter.addCaption(caption)
        }

        // Observers are attached before the first load so its results and loading state reach the
        // adapter.
        observeViewModel()
        viewModel.loadComments()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onDismiss()
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.ivCollapse)!!
            .setOnClickListener { dismiss() }

        val layoutManager = WrapContentLinearLayoutManager(context)
        // Together with reverseLayout, items fill from the bottom edge, next to the send box,
        // instead of from the top.
        layoutManager.stackFromEnd = true
        layoutManager.reverseLayout = true
        commentAdapter = RecyclerCommentAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.rvList)!!.apply {
            setHasFixedSize(true)
            setLayoutManager(layoutManager)
            setAdapter(commentAdapter)
            // As the user scrolls toward older comments, the next page is requested; it comes back
            // through the comments observer with a nonzero page index and is appended.
            addOnScrollListener(object :
                EndlessRecyclerViewScrollListener() {
                override fun onLoadMore() {
                    viewModel.getMoreComments()
                }
            })
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvSend)!!.setOnClickListener {
            val editText = requireView().findViewById<EmojiconEditText>(R.id.edMessage)!!
            val message = editText.text.toString()
            // Empty input is ignored. The field is not cleared here; it is cleared only when
            // newComment delivers the saved comment, so the text stays if nothing comes back.
            if (!TextUtils.isEmpty(message)) {
                viewModel.sendComment(message)
            }
        }
    }

    private fun setTitle(countComment: Int) {
        val format = getString(R.string.comment_count_format)
        // Locale.US keeps the number in ASCII digits whatever the device locale, so a %d in the
        // format given 12 prints 12.
        val title = String.format(Locale.US, format, countComment)
        requireView().findViewById<AppCompatTextView>(R.id.tvTitle)!!.text = title
    }

    private fun scrollListToBottom() {
        // The runnable looks the RecyclerView up again when it runs, so if the view has been
        // destroyed within the 500 ms, the scroll is skipped.
        handlerComment.postDelayed(mRunnableScroll, 500)
    }

    private fun openUrl(url: String) {
        val customTabsIntent = CustomTabsIntent.Builder()
            .setToolbarColor(requireContext().takeColor(R.color.colorAccent))
            .setShowTitle(true)
            .enableUrlBarHiding()
            .addDefaultShareMenuItem()
            .build()
        // The URL is normalised before parsing, so the custom tab gets the adjusted string and not
        // the raw text from the comment.
        val updateUrl = url.fixUrlIfNecessary()
        CustomTabActivityHelper.openCustomTab(
            requireActivity(), customTabsIntent,
            Uri.parse(updateUrl)
        )
    }

    override fun onLongClickComment(comment: Comment, position: Int) {

    }

    override fun onClickURL(url: String) {
        openUrl(url)
    }

    override fun onClickBrandTag(tag: String) {
        // The answer arrives later through navigateToBrandDetail, which opens the brand screen by
        // tag.
        viewModel.findBrand(tag)
    }

    private fun observeViewModel() {
        // Each count change updates the title and the callback together, so both always show the
        // same number.
        viewModel.commentCount.observe(this, Observer {
            setTitle(it)
            callback?.onCommentCount(presentId, it)
        })

        // A true value adds the loading row at the end of the list, and false removes it.
        viewModel.loading.observe(this, Observer {
            if (it) {
                commentAdapter.addLoading()
            } else {
                commentAdapter.removeLoading()
            }
        })

        viewModel.loadingSend.observe(this, Observer {
            requireView().findViewById<FanfareHorizontalProgressBar>(R.id.loadingSend)!!
                .visibleOrGone(it)
        })

        viewModel.message.observe(this, Observer {
            context?.infoToast(it)
        })

        // The first value of the pair is the page index: 0 replaces the list, others append.
        viewModel.comments.observe(this, Observer {
            if (it.first == 0) {
                commentAdapter.swapComments(it.second)
            } else {
                commentAdapter.addMoreComments(it.second)
            }
        })

        // Clears the input, inserts the comment, then schedules the scroll to position 0.
        viewModel.newComment.observe(this, Observer {
            requireView().findViewById<EmojiconEditText>(R.id.edMessage)!!.setText("")
            commentAdapter.addNewComment(it)
            scrollListToBottom()
        })

        // One-off actions such as navigation, dialogs and deletion use EventObserver, while
        // ongoing state uses a plain Observer.
        viewModel.navigateToBrandDetail.observe(this, EventObserver {
            BrandDetailActivity.startByTag(context, it)
        })

        viewModel.eventDisplayLoadingDialog.observe(this, EventObserver {
            showDialogLoading(it)
        })

        viewModel.eventDismissLoadingDialog.observe(this, EventObserver {
            hideDialogLoading()
        })

        viewModel.eventDeleteCommentAtPosition.observe(this, EventObserver {
            commentAdapter.delete(it)
        })

        viewModel.navigateToAuthentication.observe(this, EventObserver {
            val dialogFragment = AuthDialogFragment()
            dialogFragment.show(childFragmentManager, "dialog_fragment_auth")
        })
    }

    private fun showDialogLoading(message: String) {
        val dialog = DialogLoading.newInstance(message)
        dialog.show(childFragmentManager, "dialog_loading")
        // The reference is kept so hideDialogLoading can dismiss this dialog later.
        progressDialog = dialog
    }

    private fun hideDialogLoading() {
        // Does nothing if no dialog is held. Clearing the field afterwards means a repeated
        // dismiss event has no effect.
        progressDialog?.dismiss()
        progressDialog = null
    }
}
