/*
 * Shows a paged list of users in a fragment and connects a list adapter to a view model, whose
 * loading flag, messages, user pages and one-shot events drive what the list shows. Scrolling asks
 * the view model for more friends. A footer row either starts a Facebook login through a login
 * button that is never shown, or opens a Facebook share dialog once a token is present. Login and
 * share results both return through one callback manager, which onActivityResult must feed before
 * either callback can fire. Inviting a single user opens a bottom snack bar that offers an email
 * or an SMS intent.
 */
package com.cydalin.android.activities.invite

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.viewModels

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.cydalin.android.R
import com.cydalin.android.activities.errorToast
import com.cydalin.android.activities.visibleOrGone
import com.cydalin.android.data.model.User
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.helper.EndlessListViewScrollListener
import com.cydalin.android.widget.SnackBar

import dagger.hilt.android.AndroidEntryPoint

import timber.log.Timber

@AndroidEntryPoint
class FriendListFragment : Hilt_FriendListFragment() {

    companion object {
        fun newInstance(): FriendListFragment {
            return FriendListFragment()
        }
    }

    private val viewModel: FriendListViewModel by viewModels()
    private lateinit var userAdapter: UserAdapter
    /**
     * Created in onViewCreated but never added to a layout; the code only clicks it to start the
     * login flow when no token is stored.
     */
    private var loginButton: LoginButton? = null
    /**
     * Shared by the login callback and every share dialog; its callbacks run only after
     * onActivityResult passes results to it.
     */
    private val callbackManager = CallbackManager.Factory.create()

    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is rebuilt each time the view is created, using the logged-in user's id from
        // the view model.
        userAdapter = UserAdapter(requireContext(), viewModel.idUserLoggedIn)

        userAdapter.setUserCallback(object : UserCallback {
            override fun onFollowClick(user: User) {
                viewModel.followUser(user)
            }

            override fun onInviteClick(user: User) {
                showSnackBar(user)
            }
        })

        // Paging is left to the view model: the scroll listener's onLoadMore only calls
        // getMoreFriends.
        requireView().findViewById<ListView>(android.R.id.list)!!.setOnScrollListener(object : EndlessListViewScrollListener() {
            override fun onLoadMore() {
                viewModel.getMoreFriends()
            }
        })

        requireView().findViewById<ListView>(android.R.id.list)!!.adapter = userAdapter

        addInviteFbButton()

        // The button is tied to this fragment, so the login result comes back through this
        // fragment's onActivityResult.
        loginButton = LoginButton(requireActivity())
        loginButton?.setPermissions("public_profile", "email")
        loginButton?.setFragment(this)

        val loginCallback: FacebookCallback<LoginResult> = object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                Timber.i("FacebookCallback login success")
                // Only the token string is passed on; inviteFBFriends later chooses between login
                // and share by checking whether viewModel.fbAccesstoken is empty.
                viewModel.setFacebookToken(loginResult.accessToken.token)
            }

            override fun onCancel() {}
            override fun onError(e: FacebookException) {
                Timber.e("FacebookCallback login error: ${e.message}")
                e.printStackTrace()
                context?.errorToast("Failed to login facebook: ${e.message}")
            }
        }

        LoginManager.getInstance().registerCallback(callbackManager, loginCallback)

        viewModel.loading.observe(viewLifecycleOwner, {
            requireView().findViewById<ProgressBar>(R.id.loading)!!.visibleOrGone(it)
        })

        viewModel.message.observe(viewLifecycleOwner, {
            showToast(it)
        })
        // users emits a pair; only its second component is appended to the adapter, and the first
        // is ignored here.
        viewModel.users.observe(viewLifecycleOwner, {
            userAdapter.addItems(it.second)
        })
        viewModel.eventFollowStateChange.observe(viewLifecycleOwner, EventObserver {
            userAdapter.notifyFollowChanged(it)
        })

        viewModel.eventFacebookFriendResponse.observe(viewLifecycleOwner, EventObserver {
            userAdapter.addItems(it)
        })

        // Requests the first page once every observer is attached.
        viewModel.getFriends()
    }

    private fun addInviteFbButton() {
        // The list is passed as parent only to resolve layout parameters; attachToRoot is false
        // because addFooterView attaches the row.
        val footerView =
            LayoutInflater.from(requireActivity()).inflate(R.layout.invite_facebook_btn,
                    requireView().findViewById<ListView>(android.R.id.list),
                    false)

        footerView.setOnClickListener {
            inviteFBFriends()
        }
        requireView().findViewById<ListView>(android.R.id.list)!!.addFooterView(footerView)
    }

    private fun inviteFBFriends() {
        // A null or empty token means there has been no Facebook login yet, so this tap only
        // starts login; after a login succeeds the user must tap again to share.
        if (TextUtils.isEmpty(viewModel.fbAccesstoken)) {
            loginButton?.performClick()
        } else {
            val content = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://brightwave.example/"))
                .setQuote(getString(R.string.share_fb_quote))
                .build()
            // Each tap builds a new dialog and registers a new callback; the user sees a share
            // result only when it is an error.
            val shareDialog = ShareDialog(this)
            shareDialog.registerCallback(callbackManager, object : FacebookCallback<Sharer.Result> {
                override fun onSuccess(result: Sharer.Result) {}
                override fun onCancel() {}
                override fun onError(e: FacebookException) {
                    Toast.makeText(requireActivity(), e.message, Toast.LENGTH_LONG).show()
                }
            })
            shareDialog.show(content)
        }
    }

    private fun showSnackBar(item: User) {
        // getContentView stores the two rows, and onCreate then attaches listeners to them; if a
        // row is still null, the null-checked calls skip it.
        val snack: SnackBar = object : SnackBar(requireContext()) {
            private var inviteEmail: TextView? = null
            private var inviteSMS: TextView? = null

            override fun getContentView(): View {
                val view = LayoutInflater.from(context).inflate(R.layout.invite_snackbar_view, null, false)
                inviteEmail = view.findViewById(R.id.inviteEmail)
                inviteSMS = view.findViewById(R.id.inviteSms)
                return view
            }

            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                // One listener serves both rows: it picks the action by view id, then dismisses
                // the snack bar either way.
                val listener = View.OnClickListener { view ->
                    when (view?.id) {
                        R.id.inviteEmail -> sendEmail(item)
                        R.id.inviteSms -> sendSMS(item)
                    }
                    dismiss()
                }
                inviteEmail?.setOnClickListener(listener)
                inviteSMS?.setOnClickListener(listener)
            }
        }

        snack.setOrientAnimation(SnackBar.OrientAnimation.BOTTOM)
        snack.setIndeterminate(true)
        // Alpha 170 out of 255 gives a partly see-through black background.
        snack.setBackgroundSnackBar(Color.argb(170, 0, 0, 0))
        snack.show()
    }

    /**
     * Addresses a send intent to the user's email and wraps it in a chooser; any exception is
     * printed and otherwise ignored.
     */
    internal fun sendEmail(item: User) {
        try {
            val emailIntent = Intent(Intent.ACTION_SEND).apply {
                type = "vnd.android.cursor.item/email"
                putExtra(Intent.EXTRA_EMAIL,  arrayOf(item.email))
                putExtra(Intent.EXTRA_SUBJECT, "Invite to Brightwave")
                putExtra(Intent.EXTRA_TEXT, "https://brightwave.example/")
            }
            context?.startActivity(Intent.createChooser(emailIntent, "Send mail using..."))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The number is URL-encoded into the smsto: URI; any exception, such as no app being able to
     * handle the intent, is printed and otherwise ignored.
     */
    internal fun sendSMS(item: User) {
        try {
            // API 20 and above use a smsto: URI with a prefilled body and API 19 and below a plain
            // smsto: URI, both with phoneNumberContact.
            if (Build.VERSION.SDK_INT > 19) {
                val smsIntent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("smsto:" + Uri.encode(item.phoneNumberContact))
                    // The address extra carries the raw, unencoded number next to the encoded URI.
                    putExtra("address", item.phoneNumberContact)
                    putExtra("sms_body", "Invite to Brightwave : https://brightwave.example/")
                }
                context?.startActivity(smsIntent)
            } else {
                val smsIntent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("smsto:" + Uri.encode(item.phoneNumberContact))
                }
                context?.startActivity(smsIntent)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun showToast(s: String) {
        Toast.makeText(requireActivity(), s, Toast.LENGTH_SHORT).show()
    }

    /**
     * Without this forwarding, the Facebook login and share callbacks registered on
     * callbackManager are never called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Filters through the adapter, then forces the list visible and the spinner hidden. Before
     * onViewCreated has run, userAdapter and requireView throw, and the catch prints and swallows
     * that exception.
     */
    fun search(q: String) {
        try {
            userAdapter.search(q)
            requireView().findViewById<ProgressBar>(R.id.loading)!!.visibility = View.GONE
            requireView().findViewById<ListView>(android.R.id.list)!!.visibility = View.VISIBLE
            userAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
