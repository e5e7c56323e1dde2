package com.cyvafen.pesa.onboarding

import android.Manifest
import android.content.Context
import android.os.AsyncTask
import android.os.Build
import android.text.TextWatcher
import android.view.View
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationSettingsResponse
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.isPermissionGrantedAppPermission
import com.cyvafen.pesa.requestSingleAppPermission
import com.cyvafen.pesa.retrieveIMEInumber
import com.cyvafen.pesa.retrieveNetworkMSISDN
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(), OnboardingView,
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
    View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {
    /**
     * These stay null until onRequestPermissionsResult fills them.
     */
    private var IMEINumber: String? = null
    private var SubscriptionsID: String? = null
    private var SIMOperator: String? = null
    private var NetworkOperator: String? = null
    private var ICCID: String? = null
    var LineID: String? = null
    private var isLocationFetched = false
    private var permissionCount = 0
    private val requestCodeCallPhone = 0
    private val requestCodereadContacts = 0
    private val requestCodeReadPhoneState = 0
    private val requestCodeNotificationState = 0

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == requestCodeCallPhone) {
            permissionCount = 1
            requestSingleAppPermission(
                this,
                Manifest.permission.READ_CONTACTS,
                requestCodereadContacts
            )
        } else if (requestCode == requestCodereadContacts) {
            permissionCount = 2
            requestSingleAppPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS,
                requestCodeNotificationState
            )
        } else if (requestCode == requestCodeNotificationState) {
            permissionCount = 3
            requestSingleAppPermission(
                this,
                Manifest.permission.READ_PHONE_STATE,
                requestCodeReadPhoneState
            )
        } else if (requestCode == requestCodeReadPhoneState) {
            permissionCount = 4
        }
        // Phone identifiers are read only when neither location permission is granted; otherwise
        // location is started instead, and only once per isLocationFetched.
        if (!isPermissionGrantedAppPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) &&
            !isPermissionGrantedAppPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            if (isPermissionGrantedAppPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                // Only API 22 and above read the identifiers; older devices get empty strings, so
                // these fields are non-null once READ_PHONE_STATE is granted.
                if (Build.VERSION.SDK_INT > 21) {
                    IMEINumber = retrieveIMEInumber(this)
                    SubscriptionsID = retrieveNetworkMSISDN(this, "SID")
                    ICCID = retrieveNetworkMSISDN(this, "ICCID")
                    SIMOperator = retrieveNetworkMSISDN(this, "SOP")
                    NetworkOperator = retrieveNetworkMSISDN(this, "NOP")
                    // LineID is never read from the device here; it is always an empty string.
                    LineID = ""
                } else {
                    IMEINumber = ""
                    SubscriptionsID = ""
                    ICCID = ""
                    SIMOperator = ""
                    NetworkOperator = ""
                    LineID = ""
                }
            }
        } else {
            if (!isLocationFetched) {
                initLocation()
            }
        }
    }

    private fun createLocationRequestLambda39(response1: LocationSettingsResponse) {}
    private fun updateBuyBundle() {}
    private fun showAlert() {}

    // Fetches the device's public IPv4 address and tells fromServices whether its
    // first octet is one of the listed prefixes.
    class CallCheckMyIP(val cont: Context) : AsyncTask<Void?, Void?, String?>() {
        override fun doInBackground(vararg params: Void?): String? {
            // Any failure yields an empty string, which onPostExecute treats the same as null and
            // ignores.
            return try {
                val url = URL("https://api.ipify.org")
                val connection = url.openConnection() as HttpURLConnection
                connection.connect()
                println(connection.responseCode)
                println(connection.getHeaderField("Content-Type"))
                // use closes both the reader and the stream, even if readText throws.
                connection.inputStream.use { inputStream ->
                    InputStreamReader(
                        inputStream,
                        Charsets.UTF_8
                    ).use { `in` -> `in`.readText() }
                }
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * This runs on the main thread after doInBackground returns, so fromServices receives the
         * context there.
         */
        override fun onPostExecute(result: String?) {
            if (result != null && result != "") {
                val MTNIps = arrayOf("41", "154", "155", "156", "196", "197", "217")
                val twodigits = result.substring(0, result.indexOf("."))
                if (MTNIps.contains(twodigits)) {
                    fromServices(cont) { }
                } else {
                    fromServices(cont) { }
                }
            }
            // This is reached for null and empty results too, not only after the prefix check.
            super.onPostExecute(result)
        }
    }
}
