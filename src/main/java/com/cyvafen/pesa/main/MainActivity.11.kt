package com.cyvafen.pesa.main

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hasNotGrantedAppPermission
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.isPermissionGrantedAppPermission
import com.cyvafen.pesa.openAppSettings
import com.cyvafen.pesa.requestSingleAppPermission
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.showErrorDialog
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

class MainActivity : AppCompatActivity() {

        fun naviagatePushNotification() {
    }

        private var permissionCount = 0
        /**
         * Request codes must differ so the result callback can tell the two requests apart.
         */
        private val requestCodeReadContacts = 0
        private val requestCodeNotifications = 1

        private fun checkNotificationPermission() {
        // 1. Check If permission is granted or not ( TIRAMISU = 33 )
        if (!isPermissionGrantedAppPermission(Manifest.permission.POST_NOTIFICATIONS)) {

            // 3. request permission
            requestSingleAppPermission(
                    Manifest.permission.POST_NOTIFICATIONS,
                    requestCodeNotifications
            )

        }
    }

        /**
         * Requests at most one permission per call, contacts first, then notifications; returns
         * true only when nothing is pending. Below API 23 it always returns true without checking.
         */
        private fun checkAndRequestPermissions(): Boolean {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // if permission is granted, here will return true else it will return false

            // 1. Check If permission is granted or not ( MARSHMALLOW = 23 )

            if (!isPermissionGrantedAppPermission(Manifest.permission.READ_CONTACTS)) {

                // 2. request permission
                requestSingleAppPermission(
                        Manifest.permission.READ_CONTACTS,
                        requestCodeReadContacts
                )
                // The caller must stop here; the flow resumes in onRequestPermissionsResult.
                return false // breaks the flow
            } else {

                // 3. request permission

                if (!isPermissionGrantedAppPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                    requestSingleAppPermission(
                            Manifest.permission.POST_NOTIFICATIONS,
                            requestCodeNotifications
                    )
                    return false   // breaks the flow
                }
            }
        }

        return true
    }

        /**
         * Contacts and notifications are chained: a contacts grant triggers the notification
         * request.
         */
        override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // request permission callback

        if (requestCode == requestCodeReadContacts) {
            // contacts permission callback

            val permissionsAreGranted = !hasNotGrantedAppPermission(grantResults)

            if (permissionsAreGranted) {

                // permissionCount: 0 before any answer, 1 after contacts are granted, 2 once
                // notifications are answered.
                permissionCount = 1

                checkNotificationPermission()

            } else {

                // show dialog ask user to open settings to allow permissions
                showErrorDialog(
                        getString(R.string.app_permission_read_contacts_desc)
                ) {
                    // The settings screen lets the user grant contacts access after denying it
                    // here.
                    openAppSettings()
                }

            }
        } else if (requestCode == requestCodeNotifications) {
            // Set whether or not notifications were granted.
            permissionCount = 2
        }
    }

        /**
         * The status is saved before routing. Failed or DECLINED opens the terms screen, ACCEPTED
         * opens the main screen, and any other status only saves. A null status does nothing.
         */
        fun apiAutoSettlementGetStatus() {

            doAPICall(
                    this,
                    findViewById<View>(R.id.loading),
                    apiRequest = fromServices { apiAutoSettlementGetStatusRequest },
                    onSuccess = { responseAutoSettlements ->
                        responseAutoSettlements.status?.let { status ->

                            fromServices { autoSettlementStatusSaver(responseAutoSettlements) }

                            if (status.equals("Failed", ignoreCase = true)
                                    || status.equals("DECLINED", ignoreCase = true)) {

                                fromServices { autoSettlementDeclinedLog }
                                navigator.goTo(getString(R.string.api_name_auto_settle_terms), null)
                            } else if (status.equals("ACCEPTED", ignoreCase = true)) {

                                fromServices { autoSettlementAcceptedLog }
                                navigator.goTo(getString(R.string.api_name_auto_settle_main), null)
                            }

                        }
                    },
                    onFailure = { apiExceptionResult ->
                        if (apiExceptionResult.isNotEmpty()) {
                            showAPIResponseDialog(
                                    apiExceptionResult, true, true,
                                    API_RESPONSE_TYPE.FAILURE
                            )
                        }
                    },
                    onAuthentication = { authenticationResponse ->
                        apiAutoSettlementGetStatus()
                    }
            )

    }

        fun showSessionTokenDialog() {
        val alertDialog = AlertDialog.Builder(this)

        val viewInflatedToken =
                LayoutInflater.from(this).inflate(R.layout.luku_token_dialog, null)

        // The dialog's views exist only after show(), so the lookups below must follow it.
        val dialog = alertDialog
                .setView(viewInflatedToken) // dialog layout
                .setTitle("").show()

        // A transparent window lets the layout's own background be the visible one.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setCanceledOnTouchOutside(false)

        // Hides the transaction and meter rows so only the session token shows.
        dialog.findViewById<LinearLayout>(R.id.layout_transaction_id).hide()
        dialog.findViewById<LinearLayout>(R.id.layout_meter_number).hide()

        dialog.findViewById<TextView>(R.id.luku_token_code).text = fromServices { sessionTokenText }

        viewInflatedToken.findViewById<Button>(R.id.luku_token_ok_button)
                .setOnClickListener {
                    dialog.dismiss()
                }
    }

        /**
         * Every fragment gets every result, so each fragment must check requestCode itself.
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Iterate over each fragment in this activity
        supportFragmentManager.fragments.forEach { fragment ->
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

        /**
         * Reads the whole content at filepath into memory and returns it as Base64; filepath must
         * not be null. On an IOException mid-read, the bytes read so far are still encoded, so a
         * failed read can return a partial or empty string.
         */
        private fun getStringPdf(filepath: Uri?): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        var inputDataStream: InputStream? = null
        try {
            inputDataStream = contentResolver.openInputStream(filepath!!)
            val buffer = ByteArray(1024)
            while (true) {
                // read may fill only part of the buffer, so only count bytes are written; -1 marks
                // end of stream.
                val count = inputDataStream!!.read(buffer)
                if (count == -1) break
                byteArrayOutputStream.write(buffer, 0, count)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Runs on success and failure alike, so the stream is closed even when reading threw.
            if (inputDataStream != null) {
                try {
                    inputDataStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        val pdfByteArray = byteArrayOutputStream.toByteArray()
        // DEFAULT encoding breaks lines every 76 characters; every 3 bytes become 4 characters, so
        // a 300-byte file gives 400 characters before line breaks.
        return Base64.encodeToString(pdfByteArray, Base64.DEFAULT)
    }

        fun openCamera(requestCode: Int) {
    }

        fun apiChangeUserStatus() {
        val request = fromServices { apiChangeUserStatusRequest }

            // On success the server message is shown, empty if null, and its button runs
            // apiChangeUserStatusRetry.
            doAPICall(
                    this,
                    findViewById<View>(R.id.loading),
                    apiRequest = request,
                    onSuccess = { responseChangeUserStatusSignUp ->
                        dismissDialog()

                        showErrorDialog(
                                responseChangeUserStatusSignUp.message ?: "",
                                listener = { apiChangeUserStatusRetry() }
                        )

                    },
                    onFailure = { apiExceptionResult ->
                        showErrorDialog(
                                apiExceptionResult,
                                listener = { apiChangeUserStatusDismiss() }
                        )
                    },
                    onAuthentication = { authenticationResponse ->
                        apiChangeUserStatus()
                    }
            )
    }

    companion object {
        fun notificationTopicForEN(): String {
            return "TP_ALL_ANDROID_EN"
        }

        fun notificationTopicForSW(): String {
            return "TP_ALL_ANDROID_SW"
        }
    }
}
