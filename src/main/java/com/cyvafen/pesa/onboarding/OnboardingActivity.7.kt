package com.cyvafen.pesa.onboarding

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.LoginCodes
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.domain.onboarding.states.RegistrationViewState
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.CustomizedPinEntryView
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.validation.ErrorMessagesView
import java.io.IOException
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

/**
 * The activity itself receives Play Services connection and location callbacks as well as focus,
 * key and text-change events for its fields.
 */
class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(), OnboardingView, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
    LocationListener, View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    private lateinit var mGoogleApiClient: GoogleApiClient
    private var mLocationRequest: LocationRequest? = null
    private var enteredOtp :String? = null
    private var receivedOtp :String? = null
    private lateinit var locationCallBack: LocationCallback
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private val tag = Tag(Layer.VIEW, this)
    private val REQUEST_CHECK_SETTINGS = 0

    var Latitude: String = ""
    var Longitude: String = ""

    fun getAddress(latitude: Double, longitude: Double) {
        val geocoder = Geocoder(this, Locale.getDefault())
        var result = ""

        try {
            // At most one address is requested and only its country name is stored. An IOException
            // from the geocoder, or an IllegalArgumentException for latitude outside -90..90 or
            // longitude outside -180..180, leaves result empty and saves nothing.
            val addressList = geocoder.getFromLocation(latitude, longitude, 1)
            if (addressList != null && addressList.isNotEmpty()) {
                val address = addressList[0]
                result = address.countryName
                Log.d("TAG", "TAG retrieve Addressss OnBoarding> " + address.locality);
                fromServices {
                    preferences.saveCountryName(result)
                }
            }
        } catch (e: IOException) {
        } catch (e: IllegalArgumentException) {
        }
        Log.d("TAG", "TAG retrieve CountryName OnBoarding> " + result);

    }

    private fun renderAuthenticationStep(viewState: RegistrationViewState) {
        tag.method("renderAuthenticationStep").logDebug { "Rendering authentication step" }

        findViewById<ErrorMessagesView>(R.id.authenticate_error_messages).clearErrors()
        // The code field is disabled so its value can only come from preferences or the SMS
        // callback.
        findViewById<CaptionedSubmission>(R.id.registration_authentication_code).isEnabled = false;

        // Every render call builds a new AutoDetectOTP and starts another retriever.
        getOtpMessage()

        // The code field is filled from the stored OTP rather than typed. This is how the value
        // saved by the SMS callback reaches the screen after the restart.
        findViewById<CaptionedSubmission>(R.id.registration_authentication_code).setText(fromServices { preferences.getOtp() })
        val isPinEnabled = fromServices { preferences.isPinEnabled() }

        if (isPinEnabled) {

            findViewById<PinSubmission>(R.id.default_pin_code).visibility = View.VISIBLE
            findViewById<PinSubmission>(R.id.confirm_pin_code).visibility = View.VISIBLE

            findViewById<PinSubmission>(R.id.registration_pin_code)
                .findViewById<TextView>(R.id.caption).text = "New Tigo Pesa PIN"

            // The default PIN field always shows "0000" and cannot take focus, so it cannot be
            // edited.
            findViewById<PinSubmission>(R.id.default_pin_code)
                .findViewById<CustomizedPinEntryView>(R.id.pin_code).text = "0000"

            findViewById<PinSubmission>(R.id.default_pin_code)
                .findViewById<CustomizedPinEntryView>(R.id.pin_code).editText.isFocusable = false

            viewState.codes?.let { codes ->
                findViewById<ErrorMessagesView>(R.id.terms_and_conditions_error).clearErrors()
                findViewById<ErrorMessagesView>(R.id.terms_and_conditions_error).addErrors(
                    com.cyvafen.pesa.validation.ErrorMessage(
                        codes.termsAndConditionsAccepted.validationResult
                    )
                )
                // The PIN field is re-rendered only when it lacks focus or its validation failed,
                // so a valid value is not overwritten while the user is typing.
                if (!findViewById<PinSubmission>(R.id.registration_pin_code).hasFocus() || codes.pin.validationResult.valid == false) {
                    findViewById<PinSubmission>(R.id.registration_pin_code)
                        .render(
                            codes.pin,
                            findViewById(R.id.authenticate_error_messages),
                            R.string.pin,
                            false
                        )
                }

            }

        } else {

            // Without PIN support the default and confirm fields are hidden. The terms and
            // registration PIN are still validated and rendered.
            findViewById<PinSubmission>(R.id.default_pin_code).visibility = View.GONE
            findViewById<PinSubmission>(R.id.confirm_pin_code).visibility = View.GONE

            viewState.codes?.let { codes ->
                findViewById<ErrorMessagesView>(R.id.terms_and_conditions_error).clearErrors()
                findViewById<ErrorMessagesView>(R.id.terms_and_conditions_error).addErrors(
                    com.cyvafen.pesa.validation.ErrorMessage(
                        codes.termsAndConditionsAccepted.validationResult
                    )
                )
                if (!findViewById<PinSubmission>(R.id.registration_pin_code).hasFocus() || codes.pin.validationResult.valid == false) {
                    findViewById<PinSubmission>(R.id.registration_pin_code)
                        .render(
                            codes.pin,
                            findViewById(R.id.authenticate_error_messages),
                            R.string.pin,
                            false
                        )
                }
            }
        }
    }

    /** This method will initialise the SMS retrieve library and it will extract OTP out of it  */
    private fun getOtpMessage() {
        autoDetectOTP = AutoDetectOTP(this)
        autoDetectOTP.startSmsRetriver(object : AutoDetectOTP.SmsCallback {
            override fun smsCallback(sms: String) {
                //Retrieving OTP
                if (sms.contains(":") && sms.contains(".")) {

                    // The OTP is taken as the text between the first ':' and the first '.',
                    // trimmed, so "Your code: 4821." gives "4821". SMS without both characters are
                    // ignored.
                    receivedOtp = sms.substring(
                        sms.indexOf(":") + 1,
                        sms.indexOf(".")
                    ).trim { it <= ' ' }

                    // Only the first run of four digits is kept. If none is found, nothing is
                    // saved and the activity is not restarted.
                    val otpPatter = Pattern.compile("(\\d{4})")
                    val matcher = otpPatter.matcher(receivedOtp)
                    if (matcher.find()) {
                        enteredOtp = matcher.group(0)

                        //Saving New OTP
                        fromServices {
                            preferences.saveOtp(enteredOtp)
                        }

                        findViewById<CaptionedSubmission>(R.id.registration_authentication_code).setText(
                            enteredOtp.toString()
                        )

                        //Restarting Activity in a new task
                        Handler().postDelayed({
                            // This assigns the activity's own intent property, not a local
                            // variable.
                            intent = Intent(this@OnboardingActivity, OnboardingActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            startActivity(intent)
                        }, 2000)
                    }
                    return
                }
            }

            override fun connectionFailed() {
            }

            override fun connectionSuccess(aVoid: Void) {
            }
        })
    }


    private fun renderLogInStep(loginCodes: LoginCodes) {

        findViewById<ErrorMessagesView>(R.id.login_error_messages).clearErrors()

        findViewById<CaptionedSubmission>(R.id.login_phone_number)
            .render(
                loginCodes.msisdn,
                findViewById(R.id.login_error_messages),
                R.string.phone_number,
                false
            )


        findViewById<PinSubmission>(R.id.login_pin_code)
            .render(loginCodes.pin, findViewById(R.id.login_error_messages), R.string.pin, false)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home button behaves exactly like the back button.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


    @Suppress("DEPRECATION")
    private fun fromHtml(html: String): Spanned {
        // FROM_HTML_MODE_LEGACY exists only from API 24 (N). Older devices use the one-argument
        // form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
    }


    private fun getIPAddress(useIPv4: Boolean): String {
        try {
            val interfaces: List<NetworkInterface> =
                Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                val addrs: List<InetAddress> = Collections.list(intf.getInetAddresses())
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr = addr.hostAddress
                        // An address is treated as IPv4 when its text has no ':'.
                        val isIPv4 = sAddr.indexOf(':') < 0
                        if (useIPv4) {
                            if (isIPv4) return sAddr
                        } else {
                            if (!isIPv4) {
                                // For example "fe80::1%wlan0" becomes "FE80::1".
                                val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                                return if (delim < 0) sAddr.uppercase() else sAddr.substring(
                                    0,
                                    delim
                                ).uppercase()
                            }
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        } // eat exceptions
        // The first matching non-loopback address wins. An empty string means none was found or
        // enumeration threw.
        return ""
    }


    private fun checkLocation(): Boolean {
        // The return value is read right after the settings check is started, so it reflects the
        // state before the user answers any resolution dialog.
        if (!isLocationEnabled()) createLocationRequest()
        return isLocationEnabled()
    }

    private fun isLocationEnabled(): Boolean {
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Either the GPS or the network provider being on counts as enabled.
        return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
    }

    private fun createLocationRequest() {
        mLocationRequest = LocationRequest()
        mLocationRequest?.apply {
            // Updates are requested every 10 s, and never faster than every 5 s.
            interval = 10000
            fastestInterval = 5000
            priority = Priority.PRIORITY_HIGH_ACCURACY
        }

        val builder = mLocationRequest?.let {
            LocationSettingsRequest.Builder()
                .addLocationRequest(it)
        }

        val client: SettingsClient = LocationServices.getSettingsClient(this)
        // builder is non-null here because mLocationRequest was assigned just above.
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder!!.build())

        task.addOnSuccessListener(OnSuccessListener<LocationSettingsResponse?> {
            // All location settings are satisfied.
        })

        task.addOnFailureListener {
            // Location settings are not satisfied, but this can be fixed
            // by showing the user a dialog.
            if (it is ResolvableApiException) {
                // Show the dialog by calling startResolutionForResult().
                try {
                    // The user's answer comes back to onActivityResult with request code
                    // REQUEST_CHECK_SETTINGS (0).
                    it.startResolutionForResult(
                        this,
                        REQUEST_CHECK_SETTINGS
                    )
                } catch (sendEx: IntentSender.SendIntentException) { // Ignore the error.
                }
            }
        }
    }


    override fun onConnectionSuspended(cause: Int) {
        Log.e("Error", "Connection Suspended")
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.e("Error", "Connection failed. Error: " + connectionResult.errorCode)
    }

    override fun onLocationChanged(location: Location) {
        // Coordinates are stored as strings and then parsed back to Double for the geocoder
        // lookup.
        Latitude = "" + location.latitude
        Longitude = "" + location.longitude
        fromServices { preferences.saveLatitude(Latitude) }
        fromServices { preferences.saveLongitude(Longitude) }
        Log.d("TAG", "TAG retrieve Latitude OnBoarding> " + Latitude);
        Log.d("TAG", "TAG retrieve Longitude OnBoarding> " + Longitude);
        getAddress(Latitude.toDouble(), Longitude.toDouble())

    }

    override fun onConnected(p0: Bundle?) {
        // Nothing happens unless at least one of fine or coarse location permission is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        LocationServices.getFusedLocationProviderClient(this)
    }

    /**
     * This requires fusedLocationProviderClient and locationCallBack to be initialised first;
     * otherwise the lateinit access throws. The client is disconnected only if it is connected.
     */
    protected fun removeLocationUpdates() {
        fusedLocationProviderClient.removeLocationUpdates(locationCallBack)
        mLocationRequest = null
        if (mGoogleApiClient.isConnected) {
            mGoogleApiClient.disconnect()
        }
    }
}
