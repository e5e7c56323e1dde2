/*
 * Writes the device's logcat output to a file and passes it on for sending by email, triggered by
 * a phone shake or by an uncaught exception. enable() installs a process-wide crash handler and,
 * when log sending is active, registers the shake detector on the accelerometer; disable()
 * unregisters it. A detected shake calls verifyStoragePermissions, which either asks for storage
 * permission or goes on to triggerSendLogs. triggerSendLogs has extractLogToFile write the file,
 * then uses the returned LogSaveResult to share the file or to open an email chooser with the
 * error text.
 */
package com.cyvafen.pesa.logging

import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Environment
import android.util.Log
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.cyvafen.pesa.BuildConfig
import com.cyvafen.pesa.activity
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.shareFile

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.util.Calendar
import java.util.Date

import kotlin.io.readText
import kotlin.system.exitProcess

import unnamed.toStackTrace

/**
 * LogSender on Shake a phone .
 */
class LogSender(
    private val context: Context
) {

    private val tag = Tag(Layer.UNSPECIFIED, this)
    /**
     * Lazy, so the system service is looked up only on the first enable or disable call.
     */
    private val sensorManager by lazy {
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }
    /**
     * On its second counted shake the detector calls verifyStoragePermissions; that lambda runs
     * only after construction, so the permission fields declared below are set by then.
     */
    private val shakeDetector: ShakeDetector? = if (isLogSendingActive()) ShakeDetector {
        verifyStoragePermissions()
    } else {
        null
    }


    private val REQUEST_EXTERNAL_STORAGE = 1

    // Storage Permissions variables
    private val PERMISSIONS_STORAGE = arrayOf<String>(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private fun isLogSendingActive() = "productionRevamp" == "Test"
    fun enable() {
        if (isLogSendingActive()) {
            sensorManager.registerListener(
                shakeDetector,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI
            )
        }
        // Replaces the default handler for every thread, so any uncaught crash is logged with its
        // stack trace and the saved log is offered for sending before the process ends.
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            logError(tag) { "Unhandled exception! \n${e.toStackTrace()}" }
            try {
                triggerSendLogs()
                disable()
            } finally {
                // Placed in finally, so the process exits with status 0 even if sending the log or
                // disable() throws.
                exitProcess(0)
            }
        }
    }

    fun disable() {
        sensorManager.unregisterListener(shakeDetector)
    }

    fun verifyStoragePermissions() {
        // Check if we have write permission
        val writePermission: Int =
            ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // Without write permission only the request is made; no logs are sent in this call.
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            val activity = context.activity()!!
            ActivityCompat.requestPermissions(
                activity,
                PERMISSIONS_STORAGE,
                REQUEST_EXTERNAL_STORAGE
            )
        } else {
            Toast.makeText(context, "Triggered log send...", Toast.LENGTH_SHORT).show()
            triggerSendLogs()
        }
    }

    private fun triggerSendLogs() {
        val email = arrayOf("app-logs@mail.example")
        try {
            // The file has a fixed name in the app's external Downloads folder, and FileWriter
            // truncates it, so each send overwrites the previous log.
            val p = "${ContextWrapper(context).getExternalFilesDir(
                Environment.DIRECTORY_DOWNLOADS
            )}/" +
                    "tigo-pesa-app-4.9.01.log"
            val logSaveResult = extractLogToFile(p)

            val Email = Intent(Intent.ACTION_SEND).apply {
                type = "text/html"
                putExtra(Intent.EXTRA_EMAIL, email)
                putExtra(
                    Intent.EXTRA_SUBJECT,
                    "Android application logs (4.9.01)"
                )
                if (logSaveResult.successful) {
                    putExtra(Intent.EXTRA_STREAM, logSaveResult.message)
                    context.shareFile(p)
                }
                // The body carries either the success note or the error text with stack trace from
                // extractLogToFile.
                putExtra(Intent.EXTRA_TEXT, logSaveResult.message)
                if (logSaveResult.successful) {
                    context.shareFile(p)
                }
            }

        } catch (e: Exception) {
            // If anything in saving or sharing throws, this fallback sends an email chooser whose
            // body is only the exception message.
            Log.e("Error : ", "Log Sending... ${e.message}")
            val Email = Intent(Intent.ACTION_SEND).apply {
                type = "text/html"
                putExtra(Intent.EXTRA_EMAIL, email)
                putExtra(
                    Intent.EXTRA_SUBJECT,
                    "Android application logs (4.9.01)"
                )
                putExtra(Intent.EXTRA_TEXT, e.message)
                // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity, for
                // example when this runs from the crash handler.
                context.startActivity(
                    Intent.createChooser(this, "Send Email")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }

        }
    }

    private fun extractLogToFile(filePath: String): LogSaveResult {
        val manufacturerMsg = "Manufacturer: ${Build.MANUFACTURER} Model: ${Build.MODEL}\n"
        val androidVersionMsg = "Android version: ${Build.VERSION.SDK_INT}\n"
        val file = File(filePath)
        var reader: InputStreamReader? = null
        var writer: FileWriter? = null
        try {
            // -d dumps the current logcat buffer and exits instead of streaming, so readText below
            // finishes; -v time puts a timestamp on each line.
            val process = Runtime.getRuntime().exec("logcat -d -v time")
            reader = InputStreamReader(process.inputStream)
            writer = FileWriter(file)
            // Header lines with manufacturer, model, SDK level and app version come before the
            // logcat text, which is read fully into memory and then written.
            writer.write(manufacturerMsg)
            writer.write(androidVersionMsg)
            writer.write("App version: 4.9.01\n")
            writer.write(reader.readText())
            return LogSaveResult(true, "Log file attached.")
        } catch (e: IOException) {
            val message = "Exception when tried to save log file:\n${e.toStackTrace()}"
            logError(tag) { message }
            return LogSaveResult(false, message)
        } finally {
            // Closes run whether writing succeeded or failed; the null checks cover a failure
            // before either stream was opened.
            writer?.close()
            reader?.close()
        }
    }

    private fun notPassedDaysFromBuild(days: Int): Boolean {
        val verifyDate = Calendar.getInstance()
        verifyDate.time = BuildConfig.BUILD_TIME
        verifyDate.add(Calendar.DAY_OF_YEAR, days)
        val now = Date()
        return now.before(verifyDate.time)
    }

    /**
     * successful tells whether the file was written; message is placed in the email as EXTRA_TEXT.
     */
    data class LogSaveResult(val successful: Boolean, val message: String)
}
