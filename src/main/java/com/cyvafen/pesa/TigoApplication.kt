/*
 * Sets up the application process. onCreate stores the app's label in the shared companion name,
 * installs a default Calligraphy font configuration, and then wires the loggers and activity
 * lifecycle logging. Services and the log sender are built lazily on first access, so if nothing
 * used the sender earlier, onTerminate's disable call creates it. Memory-trim callbacks are logged
 * as warnings with a readable level name.
 */
package com.cyvafen.pesa

import android.content.Context
import android.os.StrictMode

import androidx.multidex.MultiDexApplication

import com.cyvafen.pesa.domain.logging.DomainLogger
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logging.AndroidLegacyLogger
import com.cyvafen.pesa.logging.AndroidLogger
import com.cyvafen.pesa.logging.LifecycleLogger
import com.cyvafen.pesa.logging.LogSender
import com.cyvafen.pesa.mfsapp.LegacyLogger

import uk.co.chrisjenx.calligraphy.CalligraphyConfig

open class TigoApplication : MultiDexApplication() {


    companion object {
        /**
         * Empty until onCreate runs; only this class can assign it.
         */
        var name: String = ""
            private set
    }

    private val tag by lazy { Tag(Layer.UNSPECIFIED, this) }
    /**
     * Open so a subclass can supply its own Services; built on first access, not in onCreate.
     */
    open val services by lazy { Services(this) }
    private val logSender by lazy { LogSender(this) }

    override fun onCreate() {
        super.onCreate()
        val packageManager = packageManager
        val packageName = packageName
        // nonLocalizedLabel holds the label only when the manifest gives it as a literal string
        // rather than a string resource.
        name =  packageManager.getPackageInfo(packageName, 0).applicationInfo.nonLocalizedLabel.toString()

        //Calligraphy
        CalligraphyConfig.initDefault(
            CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.normalFontPath))
                .setFontAttrId(R.attr.fontPath)
                .disableCustomViewInflation()
                .build()
        )

        // Runs after font setup, and the loggers are injected inside it before its own debug line
        // is written.
        enableLogging()
    }

    override fun onTerminate() {
        // Stops log sending before the platform teardown; Android calls onTerminate only in
        // emulated process environments.
        logSender.disable()
        super.onTerminate()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    override fun onTrimMemory(level: Int) {
        logWarning(tag.method("onTrimMemory")) {
            "onTrimMemory was triggered - level [${trimMemoryLevelName(level)}]"
        }
        super.onTrimMemory(level)
    }

    /**
     * Maps the platform trim constants to names; an unmatched level such as 42 falls back to the
     * text "42".
     */
    private fun trimMemoryLevelName(level: Int) = when (level) {
        TRIM_MEMORY_COMPLETE -> "COMPLETE"
        TRIM_MEMORY_MODERATE -> "MODERATE"
        TRIM_MEMORY_BACKGROUND -> "BACKGROUND"
        TRIM_MEMORY_UI_HIDDEN -> "UI_HIDDEN"
        TRIM_MEMORY_RUNNING_CRITICAL -> "RUNNING_CRITICAL"
        TRIM_MEMORY_RUNNING_LOW -> "RUNNING_LOW"
        TRIM_MEMORY_RUNNING_MODERATE -> "RUNNING_MODERATE"
        else -> "$level"
    }

    /**
     * Enable logging in the app.
     */
    private fun enableLogging() {
        // Set logger injected locally to its appropriate layer.
        DomainLogger.setInjected(AndroidLogger())
        // The legacy code has its own logger entry point, so it is set separately from
        // DomainLogger.
        LegacyLogger.injected = AndroidLegacyLogger()
        // Register to handle activity lifecycle logging.
        registerActivityLifecycleCallbacks(LifecycleLogger())

        logDebug(tag.method("enableLogging")) { "Application started" }
    }

    @Suppress("unused")
    private fun enableStrictMode() {
        val threadPolicy: StrictMode.ThreadPolicy = StrictMode.ThreadPolicy.Builder()
            .detectDiskReads()
            .detectDiskWrites()
            .detectAll()
            .penaltyLog()
            .penaltyDialog()
            .build()

        val builder: StrictMode.VmPolicy.Builder = StrictMode.VmPolicy.Builder()
            .detectLeakedSqlLiteObjects()
            .penaltyLog()
        builder.detectLeakedClosableObjects()
        val vmPolicy = builder.penaltyDeath().build()
        StrictMode.setThreadPolicy(threadPolicy)
        StrictMode.setVmPolicy(vmPolicy)
    }

}
