/*
 * Registers the device's push token with the backend, guarded by a saved flag. registerFcmToken
 * acts only while the flag is false: it fetches the current instance token and forwards it to
 * registFcmToken. registFcmToken needs a stored access token and a non-empty push token, posts
 * both, and sets the flag to true only on a successful response. Any skipped step or failure
 * leaves the flag false, so the next registerFcmToken call tries again.
 */
package com.cydalin.android.data.fcm

import android.text.TextUtils
import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.network.request.PostAccesstokenGCMTokensRequest
import com.cydalin.android.data.pref.AppPreference
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FcmRegistrationUseCase @Inject constructor(
    private val apiService: ApiService,
    private val appPreference: AppPreference
) {
    fun registerFcmToken() {
        if (appPreference.isRegistrationFCMToken == false) {
            val fbInstanceId = FirebaseInstanceId.getInstance()
            fbInstanceId.instanceId
                .addOnCompleteListener(object: OnCompleteListener<InstanceIdResult> {
                    override fun onComplete(task: Task<InstanceIdResult>) {
                        // A failed token fetch ends silently with the flag still false.
                        if (!task.isSuccessful) {
                            return
                        }
                        // Get new Instance ID token
                        val result: InstanceIdResult? = task.result
                        val token: String? = result?.token
                        // TextUtils.isEmpty is true for null, so the token is non-null past this
                        // check.
                        if (TextUtils.isEmpty(token) == false) {
                            registFcmToken(token!!)
                        }
                    }
                })
        }
    }

    /**
     * Called directly by onNewToken with a fresh token, bypassing the flag check in
     * registerFcmToken.
     */
    fun registFcmToken(fcmToken: String) {
        val accesstoken: String = appPreference.accesstoken ?: ""
        // Without a logged-in access token nothing is sent and the flag stays unchanged.
        if (TextUtils.isEmpty(accesstoken)) {
            return
        }
        if (TextUtils.isEmpty(fcmToken)) {
            return
        }

        apiService
            .registerGCM(
                accesstoken,
                PostAccesstokenGCMTokensRequest(fcmToken)
            ).enqueue(object: Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    // isSuccessful means an HTTP 2xx code; any other status leaves the flag false
                    // for a later retry.
                    if (response.isSuccessful) {
                        appPreference.isRegistrationFCMToken = true
                    }
                }

                // A network failure is only printed, and the flag remains false.
                override fun onFailure(call: Call<Any>, t: Throwable) {
                    t.printStackTrace()
                }
            })
    }
}
