/*
 * Hosts the friend list fragment below a back button and a search field, passing every text change
 * to the fragment's search. On a fresh start it places a new FriendListFragment into
 * inviteContent; after recreation it looks up the fragment the fragment manager restored instead
 * of adding a second one.
 */
package com.cydalin.android.activities.invite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import com.cydalin.android.R
import com.cydalin.android.activities.AppHelper
import com.cydalin.android.countrycodepicker.extension.afterTextChanged
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class InviteFriendsActivity : Hilt_InviteFriendsActivity() {
    private var friendListFragment: FriendListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_friends)
        findViewById<FrameLayout>(R.id.flBack)!!.setOnClickListener {
            onBackPressed()
        }

        val edSearch = findViewById<AppCompatEditText>(R.id.edSearch)!!
        edSearch.afterTextChanged {
            friendListFragment?.search(it)
        }

        if (savedInstanceState == null) {
            friendListFragment = FriendListFragment.newInstance()
            AppHelper.replaceFragment(this, R.id.inviteContent, friendListFragment!!, false)
        } else {
            // If that container holds some other fragment, as? leaves the field null and search
            // calls are skipped.
            friendListFragment = supportFragmentManager.findFragmentById(R.id.inviteContent) as? FriendListFragment
        }
    }

    companion object {
        fun start(context: Context?) {
            // A null context starts nothing.
            context ?: return
            val starter = Intent(context, InviteFriendsActivity::class.java)
            context?.startActivity(starter)
        }
    }
}
