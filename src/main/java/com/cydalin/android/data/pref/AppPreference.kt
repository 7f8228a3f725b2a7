/*
 * Keeps app settings and the signed-in session in one private SharedPreferences file, and each
 * property reads or writes a single key through the edit extension. Session data has two parallel
 * sets of keys. accesstoken, accesstokenExpiry and currentUser check
 * PresentApplication.IS_DEBUG_MODE on every access to pick the debug set or the normal set, so
 * switching that flag changes which session is seen without erasing the other. The user record,
 * including its Twitter token pair and its drafts map, is stored as Gson JSON and rebuilt on each
 * read. Any change to it must be written back by assigning currentUser. logout clears the session
 * keys for the current mode and resets a few related flags.
 */
package com.cydalin.android.data.pref

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.facebook.login.LoginManager
import com.cydalin.android.PresentApplication
import com.cydalin.android.data.model.User
import com.cydalin.android.data.model.VideoMetaData
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import java.util.Date
import java.util.HashMap

/**
 * The context is kept because the alarms key is built from its package name.
 */
class AppPreference(private val context: Context) {

    /**
     * The same instance backs every property and helper below, so they all read and write one
     * file.
     */
    private val prefs =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * This suffix is appended to the package name to form the alarms key, e.g. a package
     * com.example gives the key com.example:alarms.
     */
    private val sTagAlarms = ":alarms"

    /**
     * The flag is read on every call rather than once, so a stored token stays tied to the mode it
     * was written in.
     */
    var accesstoken: String?
        get() = if (PresentApplication.IS_DEBUG_MODE)
            userDebugAccesstoken
        else
            userAccesstoken
        set(accesstoken) {
            if (PresentApplication.IS_DEBUG_MODE)
                this.userDebugAccesstoken = accesstoken
            else
                this.userAccesstoken = accesstoken
        }

    /**
     * The expiry is stored as epoch milliseconds. When none is saved, the getter returns Date(0),
     * not null, so an unset expiry reads as the epoch.
     */
    var accesstokenExpiry: Date?
        get() = if (PresentApplication.IS_DEBUG_MODE)
            Date(userDebugAccesstokenExpiry)
        else
            Date(userAccesstokenExpiry)
        set(accesstokenExpiry) {
            if (PresentApplication.IS_DEBUG_MODE)
                if (accesstokenExpiry != null)
                    this.userDebugAccesstokenExpiry = accesstokenExpiry.time
                else {
                    // Null removes the key instead of writing a number, so the next read falls
                    // back to 0.
                    prefs.edit {
                        remove(AppPreference.KEY_USER_DEBUG_ACCESSTOKEN_EXPIRY)
                    }
                }
            else
                if (accesstokenExpiry != null)
                    this.userAccesstokenExpiry = accesstokenExpiry.time
                else {
                    prefs.edit {
                        remove(AppPreference.KEY_USER_ACCESSTOKEN_EXPIRY)
                    }
                }

        }

    /**
     * Only checks that the stored string is non-empty and ignores any expiry. A missing key reads
     * as an empty string, which gives false.
     */
    fun facebookTokenExists(): Boolean {

        return !TextUtils.isEmpty(fbAccesstoken)
    }

    /**
     * Reads, modifies and writes the stored user: the JSON is decoded, both values are set, and
     * the whole user is encoded again. With no stored user, both setters are skipped and null is
     * assigned, which removes the user key.
     */
    fun setTwitterToken(accesstoken: String, secret: String) {
        val user = currentUser
        user?.setTwitterToken(accesstoken)
        user?.setTwitterSecret(secret)
        currentUser = user
    }

    /**
     * Returns the pair as JSON text such as {"token":"a","secret":"b"}. Returns an empty string
     * when no user is stored. With org.json, a null value is left out of the object.
     */
    fun getTwitterToken(): String? {

        val user = currentUser
        if (user != null) {
            val tokenpairs = JSONObject()
            try {
                tokenpairs.put("token", user.getTwitterToken())
                tokenpairs.put("secret", user.getTwitterSecret())
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }

            return tokenpairs.toString()
        } else {
            return ""
        }
    }

    /**
     * The user is decoded fresh on every get, so each call returns a new object. Edits to that
     * object are saved only after it is assigned back. A missing key reads as an empty string,
     * which Gson turns into null.
     */
    var currentUser: User?
        get() {
            var user: User? = null
            try {
                val gson = Gson()
                if (PresentApplication.IS_DEBUG_MODE)
                    user = gson.fromJson(userDebugJson, User::class.java)
                else
                    user = gson.fromJson(userJson, User::class.java)

            } catch (ex: Exception) {
                // unreadable stored JSON yields no user
            }

            return user
        }
        set(user) {
            // Null removes the key for the current mode rather than storing JSON text, so the
            // getter then finds nothing.
            if (user != null) {
                val json = Gson().toJson(user)
                if (PresentApplication.IS_DEBUG_MODE)
                    this.userDebugJson = json
                else
                    this.userJson = json
            } else {
                if (PresentApplication.IS_DEBUG_MODE)
                {
                    prefs.edit{
                        remove(KEY_USER_DEBUG_JSON)
                    }
                }
                else
                {
                    prefs.edit {
                        remove(KEY_USER_JSON)
                    }
                }
            }
        }

    /**
     * True when the current mode's token is non-empty. The expiry is not checked.
     */
    val isLoggedIn: Boolean
        get() = !TextUtils.isEmpty(accesstoken)

    /**
     * Clears only the current mode's token, expiry and user; the other mode's values stay stored.
     * fbProfileId, googleAccesstoken and gcmAccesstoken are left unchanged. Each setter applies
     * its own edit, so these writes are separate operations rather than one transaction.
     */
    fun logout() {
        this.accesstoken = null
        this.accesstokenExpiry = null
        this.fbAccesstoken = null
        this.currentUser = null
        this.isRegistrationFCMToken = false
        isShareLikesOnFacebook = false
        isShareCommentsOnFacebook = false
        unreadNotificationCount = 0
        LoginManager.getInstance().logOut()
    }

    /**
     * Drafts are keyed by path, so saving a draft whose path is already present replaces the
     * earlier entry, e.g. saving twice for /a.mp4 leaves one entry. The path must be non-null or
     * !! throws. The map is saved by assigning the user back to currentUser.
     */
    fun saveDraft(draft: VideoMetaData) {
        val user = currentUser
        var draftVideos: MutableMap<String, VideoMetaData>? = null

        if (user != null) {
            draftVideos = user.getDrafts()
        }

        if (draftVideos == null)
            draftVideos = HashMap()

        draftVideos.put(draft.path!!, draft)

        if (user != null) {
            user.setDrafts(draftVideos)
        }

        currentUser = user
    }

    /**
     * Requires a stored user, since !! throws otherwise. The draft with the same path is removed
     * and the user is saved again. If the user has no drafts map, it stays null.
     */
    fun removeDraft(draft: VideoMetaData) {

        val user = currentUser
        var draftVideos = user!!.getDrafts()

        if (draftVideos != null) {
            draftVideos.remove(draft.path)
        }

        user.setDrafts(draftVideos)
        currentUser = user
    }

    /**
     * This stored flag does not choose between the session keys. Those properties read
     * PresentApplication.IS_DEBUG_MODE instead.
     */
    var isDebugMode: Boolean
        get() = prefs.getBoolean(KEY_DEBUG_MODE, false)
        set(value) = prefs.edit { putBoolean(KEY_DEBUG_MODE, value) }

    var isRegistrationFCMToken: Boolean
        get() = prefs.getBoolean(KEY_IS_REGISTRATION_FCM_TOKEN, false)
        set(value) = prefs.edit { putBoolean(KEY_IS_REGISTRATION_FCM_TOKEN, value) }

    /**
     * These are the raw keys for each mode. accesstoken chooses between this one and the debug
     * key. A missing key reads as an empty string.
     */
    var userAccesstoken: String?
        get() = prefs.getString(KEY_USER_ACCESSTOKEN, "")
        set(value) = prefs.edit { putString(KEY_USER_ACCESSTOKEN, value) }

    /**
     * Epoch milliseconds, or 0 when unset.
     */
    var userAccesstokenExpiry: Long
        get() = prefs.getLong(KEY_USER_ACCESSTOKEN_EXPIRY, 0)
        set(value) = prefs.edit { putLong(KEY_USER_ACCESSTOKEN_EXPIRY, value) }

    var userJson: String?
        get() = prefs.getString(KEY_USER_JSON, "")
        set(value) = prefs.edit { putString(KEY_USER_JSON, value) }

    var userDebugAccesstoken: String?
        get() = prefs.getString(KEY_USER_DEBUG_ACCESSTOKEN, "")
        set(value) = prefs.edit { putString(KEY_USER_DEBUG_ACCESSTOKEN, value) }

    var userDebugAccesstokenExpiry: Long
        get() = prefs.getLong(KEY_USER_DEBUG_ACCESSTOKEN_EXPIRY, 0)
        set(value) = prefs.edit { putLong(KEY_USER_DEBUG_ACCESSTOKEN_EXPIRY, value) }

    var userDebugJson: String?
        get() = prefs.getString(KEY_USER_DEBUG_JSON, "")
        set(value) = prefs.edit { putString(KEY_USER_DEBUG_JSON, value) }

    var fbAccesstoken: String?
        get() = prefs.getString(KEY_FB_ACCESSTOKEN, "")
        set(value) = prefs.edit { putString(KEY_FB_ACCESSTOKEN, value) }

    var fbProfileId: String?
        get() = prefs.getString(KEY_FB_PROFILEID, "")
        set(value) = prefs.edit { putString(KEY_FB_PROFILEID, value) }

    var googleAccesstoken: String?
        get() = prefs.getString(KEY_GOOGLE_ACCESSTOKEN, "")
        set(value) = prefs.edit { putString(KEY_GOOGLE_ACCESSTOKEN, value) }

    /**
     * 0f means no ratio has been stored.
     */
    var aspectRatio: Float
        get() = prefs.getFloat(KEY_ASPECT_RATIO, 0f)
        set(value) = prefs.edit { putFloat(KEY_ASPECT_RATIO, value) }

    var unreadNotificationCount: Int
        get() = prefs.getInt(KEY_UNREAD_NOTIFICATIONS_COUNT, 0)
        set(value) = prefs.edit { putInt(KEY_UNREAD_NOTIFICATIONS_COUNT, value) }

    var gcmAccesstoken: String?
        get() = prefs.getString(KEY_GCM_ACCESSTOKEN, "")
        set(value) = prefs.edit { putString(KEY_GCM_ACCESSTOKEN, value) }

    /**
     * Defaults to "en", while the other string keys here default to an empty string.
     */
    var language: String?
        get() = prefs.getString(KEY_LANGUAGE, "en")
        set(value) = prefs.edit { putString(KEY_LANGUAGE, value) }

    var currencyLocale: String?
        get() = prefs.getString(KEY_CURRENCY_LOCALE, "")
        set(value) = prefs.edit { putString(KEY_CURRENCY_LOCALE, value) }

    var isFromCameraOn: Boolean
        get() = prefs.getBoolean(KEY_FROM_CAMERA_ON, false)
        set(value) = prefs.edit { putBoolean(KEY_FROM_CAMERA_ON, value) }

    var isUserViewTotorial: Boolean
        get() = prefs.getBoolean(KEY_USER_VIEW_TUTORIAL, false)
        set(value) = prefs.edit { putBoolean(KEY_USER_VIEW_TUTORIAL, value) }

    var isShareLikesOnFacebook: Boolean
        get() = prefs.getBoolean(KEY_SHARE_LIKES_ON_FACEBOOK, false)
        set(value) = prefs.edit { putBoolean(KEY_SHARE_LIKES_ON_FACEBOOK, value) }

    var isShareCommentsOnFacebook: Boolean
        get() = prefs.getBoolean(KEY_SHARE_COMMENTS_ON_FACEBOOK, false)
        set(value) = prefs.edit { putBoolean(KEY_SHARE_COMMENTS_ON_FACEBOOK, value) }

    /**
     * Defaults to true, so an install that never wrote the key counts as a first time. The other
     * isFirstTime flags below default to true in the same way.
     */
    var isFirstTimeLogin: Boolean
        get() = prefs.getBoolean(KEY_IS_FIRST_TIME_LOGIN, true)
        set(value) = prefs.edit { putBoolean(KEY_IS_FIRST_TIME_LOGIN, value) }

    var isAfterGotIt: Boolean
        get() = prefs.getBoolean(KEY_IS_AFTER_GOT_IT, false)
        set(value) = prefs.edit { putBoolean(KEY_IS_AFTER_GOT_IT, value) }

    var isFirstTimeClickCampaign: Boolean
        get() = prefs.getBoolean(KEY_IS_FIRST_TIME_CLICK_CAMPAIGN, true)
        set(value) = prefs.edit { putBoolean(KEY_IS_FIRST_TIME_CLICK_CAMPAIGN, value) }

    var isFirstTimeOpenRecordVideo: Boolean
        get() = prefs.getBoolean(KEY_IS_FIRST_TIME_OPEN_RECORD_VIDEO, true)
        set(value) = prefs.edit { putBoolean(KEY_IS_FIRST_TIME_OPEN_RECORD_VIDEO, value) }

    var isFirstTimeOpenProfile: Boolean
        get() = prefs.getBoolean(KEY_IS_FIRST_TIME_OPEN_PROFILE, true)
        set(value) = prefs.edit { putBoolean(KEY_IS_FIRST_TIME_OPEN_PROFILE, value) }

    var isFirstTimeClickBrand: Boolean
        get() = prefs.getBoolean(KEY_IS_FIRST_TIME_CLICK_BRAND, true)
        set(value) = prefs.edit { putBoolean(KEY_IS_FIRST_TIME_CLICK_BRAND, value) }

    var isFirstTimeClickCategory: Boolean
        get() = prefs.getBoolean(KEY_IS_FIRST_TIME_CLICK_CATEGORY, true)
        set(value) = prefs.edit { putBoolean(KEY_IS_FIRST_TIME_CLICK_CATEGORY, value) }

    var isFirstTimeClickSocialFeed: Boolean
        get() = prefs.getBoolean(KEY_IS_FIRST_TIME_CLICK_SOCIAL_FEED, true)
        set(value) = prefs.edit { putBoolean(KEY_IS_FIRST_TIME_CLICK_SOCIAL_FEED, value) }

    var isFirstTimeEditingVideo: Boolean
        get() = prefs.getBoolean(KEY_IS_FIRST_TIME_EDITING_VIDEO, true)
        set(value) = prefs.edit { putBoolean(KEY_IS_FIRST_TIME_EDITING_VIDEO, value) }

    var isTouchedMenu: Boolean
        get() = prefs.getBoolean(KEY_IS_TOUCHED_MENU, false)
        set(value) = prefs.edit { putBoolean(KEY_IS_TOUCHED_MENU, value) }

    var isNotNeedAlertWifiUpload: Boolean
        get() = prefs.getBoolean(KEY_IS_NOT_NEED_ALERT_WIFI_UPLOAD, false)
        set(value) = prefs.edit { putBoolean(KEY_IS_NOT_NEED_ALERT_WIFI_UPLOAD, value) }

    /**
     * Unlike the other keys, this one is built at runtime from the package name. The default is
     * the text of an empty JSON array.
     */
    var alarms: String?
        get() = prefs.getString(context.packageName + sTagAlarms, "[]")
        set(value) = prefs.edit { putString(context.packageName + sTagAlarms, value) }

    /**
     * The path itself is the key, so these entries live in the same file as the named keys. A path
     * equal to one of those names would use the same entry.
     */
    fun setCoverCacheSaved(path: String?, isSuccess: Boolean) {
        prefs.edit { putBoolean(path, isSuccess) }
    }

    /**
     * Returns false when the path was never recorded.
     */
    fun isCoverCacheSaved( path: String): Boolean {
        return prefs.getBoolean(path, false)
    }

    /**
     * Listeners fire for changes to any key in this file, including cover-cache paths and alarms.
     * SharedPreferences holds listeners weakly, so the caller must keep a reference for as long as
     * it wants callbacks.
     */
    fun registerPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Must receive the same instance that was registered.
     */
    fun unregisterPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * These strings are the names stored on disk. Renaming one leaves data saved under the old
     * name unread.
     */
    companion object {
        const val PREF_NAME = "MyPrefs"
        const val KEY_USER_ACCESSTOKEN = "user_accesstoken"
        const val KEY_USER_ACCESSTOKEN_EXPIRY = "user_accesstoken_expiry"
        const val KEY_USER_JSON = "user_json"
        const val KEY_USER_DEBUG_ACCESSTOKEN = "user_debug_accesstoken"
        const val KEY_USER_DEBUG_ACCESSTOKEN_EXPIRY = "user_debug_accesstoken_expiry"
        const val KEY_USER_DEBUG_JSON = "user_debug_json"
        const val KEY_FB_ACCESSTOKEN = "fb_accesstoken"
        const val KEY_FB_PROFILEID = "fb_profileid"
        const val KEY_GCM_ACCESSTOKEN = "gcm_access_token"
        const val KEY_GOOGLE_ACCESSTOKEN = "google_accessToken"
        const val KEY_ASPECT_RATIO = "aspect_ratio"
        const val KEY_UNREAD_NOTIFICATIONS_COUNT = "unread_notifications_count"
        const val KEY_LANGUAGE = "language"

        const val KEY_CURRENCY_LOCALE = "currency_locale"
        const val KEY_DEBUG_MODE = "debug_mode"

        const val KEY_FROM_CAMERA_ON = "frontCameraOn"
        const val KEY_USER_VIEW_TUTORIAL = "userViewTutorial"
        const val KEY_SHARE_LIKES_ON_FACEBOOK = "shareLikesOnFacebook"
        const val KEY_SHARE_COMMENTS_ON_FACEBOOK = "shareCommentsOnFacebook"
        const val KEY_IS_REGISTRATION_FCM_TOKEN = "is_registration_fcm_token"
        const val KEY_IS_FIRST_TIME_LOGIN = "isFirstTimeLogin"
        const val KEY_IS_AFTER_GOT_IT = "isAfterGotIt"
        const val KEY_IS_FIRST_TIME_CLICK_CAMPAIGN = "isFirstTimeClickCampaign"
        const val KEY_IS_FIRST_TIME_OPEN_RECORD_VIDEO = "isFirstTimeOpenRecordVideo"
        const val KEY_IS_FIRST_TIME_OPEN_PROFILE = "isFirstTimeOpenProfile"
        const val KEY_IS_FIRST_TIME_CLICK_BRAND = "isFirstTimeClickBrand"
        const val KEY_IS_FIRST_TIME_CLICK_CATEGORY = "isFirstTimeClickCategory"
        const val KEY_IS_FIRST_TIME_CLICK_SOCIAL_FEED = "isFirstTimeClickSocialFeed"
        const val KEY_IS_FIRST_TIME_EDITING_VIDEO = "isFirstTimeEditingVideo"
        const val KEY_IS_TOUCHED_MENU = "isTouchedMenu"
        const val KEY_IS_NOT_NEED_ALERT_WIFI_UPLOAD = "isNotNeedAlertWifiUpload"

    }
}
