/*
 * Sets up process-wide services when the app starts. It activates Facebook app events, plants a
 * Timber tree that forwards warnings and errors to Crashlytics, and points the upload service at
 * the injected OkHttp client. In production builds it also starts Flurry. The setup steps run
 * after super.onCreate(), where Hilt fills the injected fields; configureUploadService reads
 * okHttpClient, so it would fail with an uninitialized lateinit before that point. WorkManager
 * takes its configuration from this class, and workers are built through the injected Hilt
 * factory.
 */
package com.cydalin.android

import android.content.Context
import android.util.Log
import androidx.hilt.work.HiltWorkerFactory
import androidx.multidex.MultiDex
import androidx.work.Configuration
import com.facebook.appevents.AppEventsLogger
import com.cydalin.android.extension.isProduction
import com.flurry.android.FlurryAgent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.hilt.android.HiltAndroidApp
import java.util.concurrent.Executors
import javax.inject.Inject
import net.gotev.uploadservice.Logger
import net.gotev.uploadservice.UploadService
import net.gotev.uploadservice.okhttp.OkHttpStack
import okhttp3.OkHttpClient
import timber.log.Timber

@HiltAndroidApp
class PresentApplication : Hilt_PresentApplication(), Configuration.Provider {

    @Inject
    lateinit var okHttpClient: OkHttpClient

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    companion object {
        val UPLOAD_CHANEL = "FanfareUpload"
        /**
         * This is false as written, but since it is a var, other code can reassign it at runtime.
         */
        var IS_DEBUG_MODE = "production".contains("internal")

        private const val CRASHLYTICS_KEY_PRIORITY = "priority"
        private const val CRASHLYTICS_KEY_TAG = "tag"
        private const val CRASHLYTICS_KEY_MESSAGE = "message"
    }

    override fun onCreate() {
        super.onCreate()
        configureSocialSdk()
        configureTimberLog()
        configureUploadService()
        if (isProduction) {
            FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .build(this, "YOUR_FLURRY_API_KEY")
        }
    }

    private fun configureUploadService() {
        UploadService.NAMESPACE = "com.cydalin.android"
        Logger.setLogLevel(Logger.LogLevel.DEBUG)
        // Uploads go through the same injected client, so they share its interceptors, timeouts
        // and connection pool.
        UploadService.HTTP_STACK = OkHttpStack(okHttpClient)
        // Enabled for backoff
        UploadService.BACKOFF_MULTIPLIER = 2
    }

    override fun getWorkManagerConfiguration(): Configuration {
        // WorkManager asks for this when it initializes, so workerFactory must already be injected
        // by then; the Hilt factory lets workers receive injected dependencies, and work runs on a
        // fixed pool of eight threads.
        return Configuration.Builder()
                .setWorkerFactory(workerFactory)
                .setExecutor(Executors.newFixedThreadPool(8))
                .setMinimumLoggingLevel(Log.INFO)
                .build()
    }

    private fun configureSocialSdk() {
        AppEventsLogger.activateApp(this)
    }

    private fun configureTimberLog() {
        Timber.plant(CrashlyticsTree())
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs right after the base context is attached and before onCreate, so classes in
        // secondary dex files are loadable by the time setup code runs.
        MultiDex.install(this)
    }

    inner class CrashlyticsTree : Timber.Tree() {

        /**
         * Each accepted call overwrites the priority and message keys, so a later crash report
         * carries the values from the most recent warning or error.
         */
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            if (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO) {
                return // Don't log verbose, debug or info messages
            }
            // Crashlytics of log, setCustomKey and record error
            FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_PRIORITY, priority)
            FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_MESSAGE, message)
            // Custom keys persist across calls, so a null or empty tag clears the previous tag
            // value.
            if (!tag.isNullOrEmpty()) {
                FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_TAG, tag)
            } else {
                FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_TAG, "")
            }
            // Without a throwable only the message text goes to the Crashlytics log; with one, the
            // exception is recorded as non-fatal and the message survives only in the custom key.
            if (t == null) {
                FirebaseCrashlytics.getInstance().log(message)
            } else {
                FirebaseCrashlytics.getInstance().recordException(t)
            }
        }
    }
}
