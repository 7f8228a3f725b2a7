/*
 * Asks the server for app version data as soon as the ViewModel is created. Once any HTTP response
 * arrives, it reschedules the inactivity alarms for a logged-in user. It then compares the
 * installed version name against the store's version number and emits either an upgrade alert or a
 * navigate-to-main event through read-only LiveData. A network failure, an empty body or any
 * exception while comparing always falls back to navigate-to-main.
 */
package com.cydalin.android.activities.launch

import android.content.Context
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cydalin.android.data.alarm.InactiveManager
import com.cydalin.android.data.alarm.InactiveReceiver
import com.cydalin.android.data.model.AppInfo
import com.cydalin.android.data.model.ServerReturnAppInfo
import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.pref.AppPreference
import com.cydalin.android.data.result.Event

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.Calendar
import java.util.concurrent.TimeUnit

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The application context is used both to read the installed package version and to build the
 * alarm intents.
 */
class StartScreenViewModel(
    @ApplicationContext val context: Context,
    private val apiService: ApiService,
    private val appPreference: AppPreference,
    private val inactiveManager: InactiveManager
) : ViewModel() {
    /**
     * Values are set with postValue, which works from any thread, including the Retrofit callback.
     */
    private val _navigateToMain = MutableLiveData<Event<Unit>>()
    val navigateToMain: LiveData<Event<Unit>>
        get() = _navigateToMain

    private val _eventDisplayAlertUpgrade = MutableLiveData<Event<AppInfo>>()
    val eventDisplayAlertUpgrade: LiveData<Event<AppInfo>>
        get() = _eventDisplayAlertUpgrade

    /**
     * The check runs once for each ViewModel instance, so screen rotations that keep the ViewModel
     * do not repeat the request.
     */
    init {
        checkAppVersion()
    }

    private fun checkAppVersion() {
        apiService.getAppVersion().enqueue(object : Callback<ServerReturnAppInfo> {
            override fun onResponse(call: Call<ServerReturnAppInfo>, response: Response<ServerReturnAppInfo>) {
                // Alarms are rescheduled on any HTTP response, including error statuses, before
                // the body is examined.
                updateTimeInactive()
                response.body()?.let { body ->
                    val googleStore = body.googleStore
                    try {
                        // Each version part is zero-padded to two digits, e.g. "3.4.52" -> "030452"
                        val versionNames = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty().split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        var verNameRemaining = ""
                        for (versionNamePartial in versionNames) {
                            // A non-numeric part throws NumberFormatException, which is caught
                            // below and leads to main.
                            verNameRemaining += String.format("%02d", versionNamePartial.toInt())
                        }
                        // Integer.valueOf("030452") gives 30452, so a store versionNumber of 30500
                        // shows the alert, while an equal value goes to main. A null versionNumber
                        // throws, which is caught and leads to main. When googleStore is null, the
                        // version string is never parsed.
                        if (googleStore != null && googleStore.versionNumber!! > Integer.valueOf(verNameRemaining)) {
                            _eventDisplayAlertUpgrade.postValue(Event(googleStore))
                        } else {
                            _navigateToMain.postValue(Event(Unit))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        _navigateToMain.postValue(Event(Unit))
                    }
                } ?: _navigateToMain.postValue(Event(Unit)) // an error status or an empty body
            }

            // On a network failure, the alarms are left untouched.
            override fun onFailure(call: Call<ServerReturnAppInfo>, t: Throwable) {
                _navigateToMain.postValue(Event(Unit))
            }
        })
    }

    /**
     * Clears the inactivity alarms through cancelAllAlarms, then adds four alarms at 20 hours, 3
     * days, 5 days and 20 days after now. Each alarm's request id matches its key_alarm_id extra.
     */
    private fun updateTimeInactive() {
        // Logged-out users keep whatever alarms already exist, since nothing is cancelled.
        if (!appPreference.isLoggedIn) {
            return
        }
        val intent = Intent(context, InactiveReceiver::class.java)
        // All four trigger times are offsets from this single timestamp.
        val now = System.currentTimeMillis() // in millisec
        inactiveManager.cancelAllAlarms(context, intent)

        // The same Intent instance is reused, and its key_alarm_id extra is overwritten before
        // each addAlarm call.
        intent.putExtra("key_alarm_id", 20)
        inactiveManager.addAlarm(
            context, intent, 20,
            Calendar.getInstance().apply {
                this.timeInMillis = now + TimeUnit.HOURS.toMillis(20) // 20 hours
            }
        )

        intent.putExtra("key_alarm_id", 21)
        inactiveManager.addAlarm(
            context, intent, 21,
            Calendar.getInstance().apply {
                this.timeInMillis = now + TimeUnit.DAYS.toMillis(3) // 3 days
            }
        )

        intent.putExtra("key_alarm_id", 22)
        inactiveManager.addAlarm(
            context, intent, 22,
            Calendar.getInstance().apply {
                this.timeInMillis = now + TimeUnit.DAYS.toMillis(5) // 5 days
            }
        )

        intent.putExtra("key_alarm_id", 23)
        inactiveManager.addAlarm(
            context, intent, 23,
            Calendar.getInstance().apply {
                this.timeInMillis = now + TimeUnit.DAYS.toMillis(20) // 20 days
            }
        )
    }
}
