package com.cydalin.android.data.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.cydalin.android.activities.isAtLeastKitkat
import com.cydalin.android.activities.isAtLeastM
import com.cydalin.android.data.pref.AppPreference
import org.json.JSONArray
import java.util.Calendar
import javax.inject.Inject

/**
 * Schedules reminder alarms through AlarmManager and keeps their ids in preferences as a JSON
 * array, so cancelAllAlarms can find them later.
 */
class InactiveManager @Inject constructor(
    private val appPreference: AppPreference
) {

    /**
     * Add a new alarm.
     *
     * @param intent The intent of the alarm.
     */
    fun addAlarm(context: Context, intent: Intent, notificationId: Int, calendar: Calendar) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // notificationId is the request code, so each id gets its own PendingIntent.
        // FLAG_CANCEL_CURRENT replaces an earlier one for the same id and intent.
        val pendingIntent =
            PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // From M, setExactAndAllowWhileIdle still fires in Doze. From KitKat, plain set may be
        // batched, so setExact keeps the time exact.
        if (isAtLeastM()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        } else if (isAtLeastKitkat()) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        }
        // saveAlarmId skips ids already stored, so rescheduling the same id keeps one entry.
        saveAlarmId(notificationId)
    }

    /**
     * Cancel the alarm.
     *
     * @param intent The intent of the alarm.
     */
    fun cancelAlarm(context: Context, intent: Intent, notificationId: Int) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent =
            PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        alarmManager.cancel(pendingIntent)
        // Cancelling the PendingIntent itself makes the FLAG_NO_CREATE lookup in hasAlarm return
        // null afterwards.
        pendingIntent.cancel()
        removeAlarmId(notificationId)
    }

    /**
     * Cancel all registered alarms.
     *
     * @param intent The intent of the alarm.
     */
    fun cancelAllAlarms(context: Context, intent: Intent) {
        // getAlarmIds returns a new list, so cancelAlarm rewriting the stored ids does not disturb
        // this loop. The intent must match the one given to addAlarm.
        for (alarmId in getAlarmIds()) {
            cancelAlarm(context, intent, alarmId)
        }
    }

    /**
     * Check if the alarm exists.
     *
     * @param intent The intent of the alarm.
     * @return true if the alarm is already registered, false if not.
     */
    fun hasAlarm(context: Context, intent: Intent, notificationId: Int): Boolean {
        // FLAG_NO_CREATE only looks up an existing PendingIntent and never creates one.
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE) != null
    }

    /**
     * Save the alarm id in shared preferences.
     */
    private fun saveAlarmId(id: Int) {
        var lstIds = getAlarmIds()
        if (lstIds.contains(id)) return
        lstIds.add(id)
        saveIdsInPreferences(lstIds)
    }

    /**
     * Remove the alarm id from shared preferences.
     */
    private fun removeAlarmId(id: Int) {
        var lstIds = getAlarmIds()
        if (lstIds.contains(id)) {
            lstIds.remove(id)
            saveIdsInPreferences(lstIds)
        }
    }

    /**
     * Get alarm ids from shared preferences.
     */
    private fun getAlarmIds(): MutableList<Int> {
        val lstIds = mutableListOf<Int>()
        // If the stored value does not parse as a JSON array of ints, the error is printed and the
        // ids read so far are returned.
        try {
            val strIds = appPreference.alarms
            val arrayIds = JSONArray(strIds)
            val size = arrayIds.length()
            for (index in 0 until size) {
                val notificationId = arrayIds.getInt(index)
                lstIds.add(notificationId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return lstIds
    }

    /**
     * Save the list of alarm ids in shared preferences.
     */
    private fun saveIdsInPreferences(lstIds: List<Int>) {
        val arrayIds = JSONArray()
        for (id in lstIds) {
            arrayIds.put(id)
        }
        // Overwrites the whole stored list, e.g. "[20,21]".
        appPreference.alarms = arrayIds.toString()
    }
}
