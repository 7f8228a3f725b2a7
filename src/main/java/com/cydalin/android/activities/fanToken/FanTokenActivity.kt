/*
 * Runs the fan-token screen: it shows the current user's linked ETH wallet address, loads the
 * token balance, and swaps the add/edit form and the wallet view in one container. The two
 * fragments report back through their callback interfaces. This activity then makes the network
 * call, stores the returned address in AppPreference, updates the address label and picks the next
 * fragment. isEdit records that the form was opened from the wallet view, so Back returns there
 * instead of closing. One ProgressDialog field covers the update and delete requests.
 */
package com.cydalin.android.activities.fanToken

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cydalin.android.Constants
import com.cydalin.android.LocaleHelper
import com.cydalin.android.R
import com.cydalin.android.data.model.FANToken
import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.network.request.FanTokenAddress
import com.cydalin.android.data.network.response.mapToFailure
import com.cydalin.android.data.pref.AppPreference
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@AndroidEntryPoint
class FanTokenActivity : Hilt_FanTokenActivity(),
    AddEditWalletFragment.OnAddEditWalletCallback,
    FanWalletFragment.OnFanWalletCallback {

    companion object {
        fun start(context: Context?) {
            // A null context makes start return without doing anything.
            context ?: return
            val intent = Intent(context, FanTokenActivity::class.java)
            context?.startActivity(intent)
        }
    }

    @Inject
    lateinit var loggedInUser: AppPreference

    @Inject
    lateinit var apiService: ApiService

    /**
     * Created lazily by showLoading and set back to null by hideLoading, so these methods never
     * hold more than one dialog.
     */
    private var loading: ProgressDialog? = null
    /**
     * Set only by onEditToken. It is cleared after a successful update or when Back returns to the
     * wallet view.
     */
    private var isEdit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fan_token)
        val title = findViewById<AppCompatTextView>(R.id.tvToolbarTitle)!!
        title.setText(R.string.your_fan_tokens)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.title = ""
        setSupportActionBar(findViewById(R.id.toolbar))
        // Sends the toolbar arrow through onBackPressed, so the isEdit handling also applies to
        // it.
        findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })
        // A pull-to-refresh gesture fires this listener, which reloads the balance.
        findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.setOnRefreshListener(object:SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                getBalance()
            }
        })
        // Deferred with post until onCreate has returned. setRefreshing(true) only shows the
        // spinner and does not fire onRefresh, so the first load calls getBalance itself.
        findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.post(object:Runnable{
            override fun run() {
                val srlLayout = findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!
                srlLayout.setRefreshing(true)
                getBalance()
            }
        })

        // Throws if no user is stored. An empty or null address shows the not-linked text and the
        // add form. Any other value shows the address and the wallet view.
        val currentUser = loggedInUser.currentUser!!
        val tokenAddress = currentUser.tokenAddress
        findViewById<TextView>(R.id.tvTokenAddress)!!.text = if (TextUtils.isEmpty(tokenAddress)) getString(
            R.string.you_have_not_linked_your_eth_wallet
        ) else tokenAddress
        if (TextUtils.isEmpty(tokenAddress)) showFragment(AddEditWalletFragment())
        else showFragment(FanWalletFragment())

        // Each of these six buttons opens a fixed address through Constants.startUrl, and none of
        // them changes the screen's state.
        findViewById<Button>(R.id.btnOnePager)!!.setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View?) {
                Constants.startUrl(this@FanTokenActivity, "https://tokensale.exampleapp.example/files/litepaper.pdf")
            }
        })
        findViewById<Button>(R.id.btnWhitePaper)!!.setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View?) {
                Constants.startUrl(this@FanTokenActivity, "https://tokensale.exampleapp.example/files/whitepaper.pdf")
            }
        })
        findViewById<ImageButton>(R.id.btnFacebook)!!.setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View?) {
                Constants.startUrl(this@FanTokenActivity, "http://www.facebook.com/exampleapp")
            }
        })
        findViewById<ImageButton>(R.id.btnTwitter)!!.setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View?) {
                Constants.startUrl(this@FanTokenActivity, "http://www.twitter.com/exampleapp")
            }
        })
        findViewById<ImageButton>(R.id.btnTelegram)!!.setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View?) {
                Constants.startUrl(this@FanTokenActivity, "https://t.me/exampleapp")
            }
        })
        findViewById<ImageButton>(R.id.btnFF)!!.setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View?) {
                Constants.startUrl(this@FanTokenActivity, "https://tokensale.exampleapp.example")
            }
        })
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with LocaleHelper.attach before the activity uses it, so
        // resources are resolved from the returned context.
        super.attachBaseContext(LocaleHelper.attach(newBase))
    }

    /**
     * Asynchronous, and both callbacks stop the refresh spinner. A success with a null body keeps
     * the last balance shown. An HTTP error keeps it and shows the server's message. A transport
     * failure resets the balance to "0".
     */
    private fun getBalance() {
        apiService.getFANTokenBalance()
            .enqueue(object : Callback<FANToken> {
                override fun onResponse(call: Call<FANToken>, response: Response<FANToken>) {
                    findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.isRefreshing = false
                    val token = response.body()

                    if (response.isSuccessful) {
                        token?.let {
                            findViewById<TextView>(R.id.tvBalance)!!.text = it.balance
                        }
                    } else {
                        try {
                            // mapToFailure parses the error body, and its third component is the
                            // message shown. A null error body or a parse failure goes to the
                            // catch and shows the generic toast instead.
                            val (_, _, errorMsg) = response.errorBody()!!.string().mapToFailure()
                            Toast.makeText(this@FanTokenActivity, errorMsg, Toast.LENGTH_LONG).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(this@FanTokenActivity, "Ops!!! failed", Toast.LENGTH_LONG)
                                .show()
                        }
                    }
                }

                override fun onFailure(call: Call<FANToken>, t: Throwable) {
                    findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.isRefreshing = false
                    findViewById<TextView>(R.id.tvBalance)!!.text = "0"
                    Toast.makeText(this@FanTokenActivity, "Ops!!! failed", Toast.LENGTH_LONG)
                        .show()
                }

            })
    }

    /**
     * Marking the edit state makes Back return to the wallet view rather than finish the activity.
     */
    override fun onEditToken() {
        isEdit = true
        showFragment(AddEditWalletFragment())
    }

    /**
     * Deletion sends an empty address to the same endpoint that updates use.
     */
    override fun onDeleteToken() {
        showLoading("Deleting")
        val fanToken = FanTokenAddress("")
        apiService.putFanTokenAddress(fanToken)
            .enqueue(object : Callback<FanTokenAddress> {
                override fun onResponse(call: Call<FanTokenAddress>, response: Response<FanTokenAddress>) {
                    if (response.isSuccessful) {
                        // The empty address is also saved locally, so onCreate opens this screen
                        // on the add form next time. Throws if no user is stored.
                        val currentUser = loggedInUser.currentUser!!
                        currentUser.tokenAddress = ""
                        loggedInUser.currentUser = currentUser

                        hideLoading()
                        findViewById<TextView>(R.id.tvTokenAddress)!!.text = getString(R.string.you_have_not_linked_your_eth_wallet)
                        showFragment(AddEditWalletFragment())
                    } else {
                        // On an HTTP error the wallet view stays in place and the stored address
                        // is unchanged.
                        hideLoading()
                        try {
                            val (_, _, errorMsg) = response.errorBody()!!.string().mapToFailure()
                            Toast.makeText(this@FanTokenActivity, errorMsg, Toast.LENGTH_LONG).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(this@FanTokenActivity, "Ops!!! failed", Toast.LENGTH_LONG)
                                .show()
                        }
                    }
                }

                override fun onFailure(call: Call<FanTokenAddress>, t: Throwable) {
                    hideLoading()
                    Toast.makeText(this@FanTokenActivity, "Ops!!! failed", Toast.LENGTH_LONG).show()
                }

            })
    }

    /**
     * Called by the form with a non-empty address. On success the saved value and the label come
     * from the response body, not from ethAddress. If the body or the stored user is null, nothing
     * is saved, but the wallet view is still shown.
     */
    override fun onUpdateTokenAddress(ethAddress: String) {
        showLoading("Updating")

        val fanToken = FanTokenAddress(ethAddress)
        apiService.putFanTokenAddress(fanToken)
            .enqueue(object : Callback<FanTokenAddress> {
                override fun onResponse(call: Call<FanTokenAddress>, response: Response<FanTokenAddress>) {
                    hideLoading()
                    if (response.isSuccessful) {
                        val fanTokenAddress = response.body()
                        val currentUser = loggedInUser.currentUser
                        if (fanTokenAddress != null && currentUser != null) {
                            currentUser.tokenAddress = fanTokenAddress.tokenAddress
                            loggedInUser.currentUser = currentUser

                            findViewById<TextView>(R.id.tvTokenAddress)!!.text = fanTokenAddress.tokenAddress
                        }
                        // Cleared so that Back from the wallet view now finishes the activity.
                        isEdit = false
                        showFragment(FanWalletFragment())
                    } else {
                        // On an HTTP error the form stays open with its input, and isEdit keeps
                        // its value.
                        try {
                            val (_, _, errorMsg) = response.errorBody()!!.string().mapToFailure()
                            Toast.makeText(this@FanTokenActivity, errorMsg, Toast.LENGTH_LONG).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(this@FanTokenActivity, "Ops!!! failed", Toast.LENGTH_LONG)
                                .show()
                        }
                    }
                }

                override fun onFailure(call: Call<FanTokenAddress>, t: Throwable) {
                    hideLoading()
                    Toast.makeText(this@FanTokenActivity, "Ops!!! failed", Toast.LENGTH_LONG).show()
                }

            })
    }

    /**
     * Example: from the wallet view, Edit sets isEdit and Back shows the wallet again and clears
     * it, so a second Back finishes the activity. A form shown at launch because no address exists
     * has isEdit false, so Back leaves at once.
     */
    override fun onBackPressed() {
        if (isEdit) {
            showFragment(FanWalletFragment())
            isEdit = false
        } else super.onBackPressed()
    }

    /**
     * The message is set only when a dialog is created. If one already exists, msg is ignored and
     * that dialog is shown again. It cannot be cancelled, so it stays until a network callback
     * calls hideLoading.
     */
    protected fun showLoading(msg: String) {
        if (loading == null) {
            loading = ProgressDialog(this)
            loading?.setCancelable(false)
            loading?.setMessage(msg)
        }
        loading?.show()
    }

    /**
     * Does nothing when no dialog exists. Dropping the reference makes the next showLoading build
     * a fresh dialog with its own message.
     */
    protected fun hideLoading() {
        if (loading != null) {
            loading?.dismiss()
            loading = null
        }
    }

    private fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // Slide animations for the entering and the exiting fragment of this replace.
        transaction.setCustomAnimations(
            R.anim.push_left_in,
            R.anim.push_right_out
        )
        // commitNowAllowingStateLoss applies the replacement before returning. Nothing is added to the back stack;
        // Back is handled in onBackPressed.
        transaction.replace(R.id.container, fragment).commitNowAllowingStateLoss()
    }
}
