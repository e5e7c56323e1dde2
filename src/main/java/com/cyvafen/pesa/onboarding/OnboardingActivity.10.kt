package com.cyvafen.pesa.onboarding

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextWatcher
import android.util.Log
import android.view.View
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.addMinutesToDate
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantStatus
import com.cyvafen.pesa.domain.boom.BoomInteractor
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.isNetworkAvailable
import com.cyvafen.pesa.isPermissionGrantedAppPermission
import com.cyvafen.pesa.requestSingleAppPermission
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.NewTile
import com.cyvafen.pesa.main.merchant.MerchantInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import retrofit2.HttpException

class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(), OnboardingView,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    var mContext: Context? = null

    private val REQUEST_ID_MULTIPLE_PERMISSIONS = 1
    private val requestCodeCallPhone = 2
    private var permissionCount = 0
    private var MSISDNmatched = false

    private var mAlertDialogDisplayed: Boolean = false
    private var isAPICalling = false

    private fun handleResultsOTPFetch(responseStatus: String) {
        Log.e("OTP", "--" + responseStatus)
    }

    private fun apiCheckTigoBoomEligibility() {

        val boomEligibilityRequest = fromServices { BoomInteractor(api, preferences) }
        val observable = boomEligibilityRequest.checkBoomEligibility()

        // Eligibility is only a hint. Success stores it, an error is ignored, and both continue to
        // the corporate step. A logout restarts the whole call.
        doAPICall(this, findViewById<View>(R.id.loading), showErrorDialog = false, observable = observable,

                onSuccess = { result ->

                    fromServices { preferences.saveBoomEligibility(result) }
                    callCorporateAPINavigate()

                },

                onError = { error ->

                    callCorporateAPINavigate()

                },

                onLogout = {
                    apiCheckTigoBoomEligibility()
                }
        )
    }

    private fun navigateToMainScreen() {

        val intent = Intent(this, MainActivity::class.java)
        // FLAG_ACTIVITY_NO_ANIMATION suppresses the transition. finish removes onboarding from the
        // back stack, so Back does not return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
        this.finish()
    }

    private fun getOfferDetails() {

        val checkMerchantStatusPeriod = fromServices { preferences.getSalesValue() }

        var tempVal = true

        if (checkMerchantStatusPeriod != null && checkMerchantStatusPeriod.length > 0) {

            val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)
            // The stored value must match the "dd-MM-yyyy HH:mm:ss" pattern. An empty or null
            // value never reaches this parse.
            val date = simpleDateFormat.parse(checkMerchantStatusPeriod)

            val currentTime = Date()

           // The stored time marks when the merchant status may be checked again. Only a current
           // time strictly after it triggers a fetch. An equal or later stored time skips straight
           // to navigation.
           if (currentTime.after(date))
            {
                tempVal = true
            }
            else
            {
                tempVal = false
            }

        }
        else
        {
            tempVal = true
        }

        // Both branches end in the same chain: callHomeScreenNavigation, then
        // apiCorporateExpenseWhiteList, then navigateToMainScreen.
        if (tempVal) {
                getMerchantStatus()
        } else {
            callHomeScreenNavigation()
        }
    }

    private fun getMerchantStatus() {

        val merchantStatusRequest = fromServices { MerchantInteractor(api, preferences) }
        merchantStatusRequest.getMerchantStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleMerchantStatusResponse, this::handleMerchantStatusError)
    }

    private fun handleMerchantStatusResponse(status: ResponseMerchantStatus) {

        if (status.getStatus() != null) {

            when {

                status.getStatus().equals("ok", true) -> {

                        // Store which merchant roles are active for this user
                        if (status.getEntityActiveList()!!.contains("INDIVIDUAL") || status.getEntityActiveList()!!.contains("MACHINGA")) {
                            fromServices { preferences.saveMachingaState(true) }
                        } else {
                            fromServices { preferences.saveMachingaState(false) }
                        }

                        // Wakala and super-agent states are stored true only if their tile exists
                        // in this activity's layout. Otherwise they are stored false whatever the
                        // server lists.
                        if (findViewById<NewTile>(R.id.wakala) != null) {
                            if (status.getEntityActiveList()!!.contains("Wakala") || status.getEntityActiveList()!!.contains("WAKALA")) {
                                fromServices { preferences.saveWakalaState(true) }
                            } else {
                                fromServices { preferences.saveWakalaState(false) }
                            }
                        } else {
                            fromServices { preferences.saveWakalaState(false) }
                        }

                        if (findViewById<NewTile>(R.id.superAgent) != null) {
                            if (status.getEntityActiveList()!!.contains("SUPER_AGENT")) {
                                fromServices { preferences.saveSuperAgentState(true) }
                            } else {
                                fromServices { preferences.saveSuperAgentState(false) }
                            }
                        } else {
                            fromServices { preferences.saveSuperAgentState(false) }
                        }

                }
            }
        }

        // Used when no merchant info refresh period is stored, read as seconds.
        var interval: Int? = 600

        if (fromServices { preferences.getMerchantInfoRefreshPeriod() } != null)
        {
            interval = fromServices { preferences.getMerchantInfoRefreshPeriod() }
        }

        // Integer division turns the stored seconds into whole minutes. The 600 default gives 10
        // minutes, 90 gives 1, and anything under 60 gives 0, so the next refresh time is now.
        interval = interval!! / 60 // seconds convert to minutes
        val newTime = addMinutesToDate(interval, Date())  // interval = minutes
        Log.e("test", "test --merchantInfosRefreshPeriod = " + interval)
        Log.e("test", "test --statusRefreshPeriod = " + newTime)
        fromServices { preferences.saveMerchantStatusRefreshPeriod(newTime) }
        callHomeScreenNavigation()
    }

    private fun callHomeScreenNavigation() {

        callCorporateAPINavigate()
    }

    private fun callCorporateAPINavigate() {

        apiCorporateExpenseWhiteList()
    }

    private fun callTigoBoomAndNavigate() {

        navigateToMainScreen()
    }

    private fun handleMerchantStatusError(t: Throwable) {

        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else if (t.message != null) {
            if (mContext != null) {
                // Re-authentication runs only when mContext is set and the message contains
                // "session", ignoring case. HTTP errors never reach this branch.
                if (t.message.toString().contains("session", true)) {
                    // Session expired: authenticate again, store the new token and retry
                    fromServices {

                            AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveSubscriberMsisdn())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ it: AuthenticationResponse ->
                                            fromServices {
                                                // The new session token is stored under both keys
                                                // before the merchant status is requested again.
                                                // Errors from authenticate are ignored.
                                                preferences.saveToken(it.getSessionToken()!!)
                                            }
                                            fromServices {
                                                preferences.saveSubscriberToken(it.getSessionToken()!!)
                                            }
                                        getMerchantStatus()
                                    }, { })

                    }
                }
            }
        }

        // Every error, including the session case, falls through to navigation here without
        // waiting for the re-authentication above. A successful retry of getMerchantStatus then
        // navigates again.
        callHomeScreenNavigation()
    }

    private fun apiCorporateExpenseWhiteList() {

        val checkCorporateSolutionsPeriod = fromServices { preferences.getCorporatePeriod() }

        var corporate = true

        // An empty corporate period means no earlier check, so the whitelist is fetched. A stored
        // time still in the future skips the call and goes straight to the main screen.
        if (checkCorporateSolutionsPeriod.length != 0) {

            val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)
            val date = simpleDateFormat.parse(checkCorporateSolutionsPeriod)

            val currentTime = Date()

            if (currentTime.after(date)) {
                corporate = true
            } else {
                corporate = false
            }
        }
        else
        {
            corporate = true
        }

        if (corporate) {
            val expenseRequest = fromServices { api.getExpenseWhiteList() }

            doAPICall(this, findViewById<View>(R.id.loading), observable = expenseRequest,

                    onSuccess = { result ->

                        val newTime = addMinutesToDate(24, Date())  // interval = minutes
                        fromServices {
                            preferences.saveExpenseWhiteListPeriod(newTime)
                        }
                        if (result.getStatus().equals("ok", true)) {
                            fromServices { preferences.saveExpenseWhiteListStatus(true) }
                        } else {
                            fromServices { preferences.saveExpenseWhiteListStatus(false) }
                        }

                        navigateToMainScreen()
                    },

                    onError = { error ->

                        val newTime = addMinutesToDate(24, Date())  // interval = minutes
                        fromServices { preferences.saveCorporatePeriod(newTime) }
                        fromServices { preferences.saveCorporateStatus(true) }

                            navigateToMainScreen()
                    },

                    onLogout = {
                                apiCorporateExpenseWhiteList()
                    }
            )

        }
        else
        {
            navigateToMainScreen()
        }
    }

    private fun CheckSecurity() {

        var doContinue = true

        doContinue = fromServices { preferences.getSecurityCheckFlag() }

        // With the security flag off, the device check is skipped and the flow goes straight to
        // the offer details.
        if (doContinue) {

            try {

                // With no stored check date the device check is always considered. Otherwise a
                // positive CompareDates result below skips it.
                if (fromServices { preferences.getSecurityCheckDate() } == null || fromServices { preferences.getSecurityCheckDate() }.length <= 0) {

                    doContinue = fromServices { preferences.isDeviceCheckRequired() }

                    if (doContinue) {

                        try {

                            // The network description returned is matched for "tigo", ignoring
                            // case, to choose callHE over setDeviceInfo.
                            val bol = isNetworkAvailable(this).contains("tigo", true)

                            if (bol) {
                                if (!mAlertDialogDisplayed)
                                {
                                    callHE()
                                }
                            } else {
                                if (!mAlertDialogDisplayed && !isAPICalling) {
                                    // Set before the call so repeated entries here do not start a
                                    // second setDeviceInfo request.
                                    isAPICalling = true
                                    MSISDNmatched = false
                                    setDeviceInfo(false)
                                }
                            }
                        }
                        catch (e:Exception)
                        {
                            // Any failure while deciding on the device check falls back to the
                            // offer details, so onboarding always continues.
                            getOfferDetails()
                        }
                    } else {
                        getOfferDetails()
                    }

                } else {

                    var duration = CompareDates(getCurrentTime(), fromServices { preferences.getSecurityCheckDate() })

                    if (duration > 0) {

                            getOfferDetails()

                    } else {

                        doContinue = fromServices { preferences.isDeviceCheckRequired() }

                        if (doContinue) {

                            try {
                                val bol = isNetworkAvailable(this).contains("tigo", true)

                                if (bol) {
                                    if (!mAlertDialogDisplayed)
                                    {
                                        callHE()
                                    }
                                } else {
                                    if (!mAlertDialogDisplayed && !isAPICalling) {
                                        isAPICalling = true
                                        MSISDNmatched = false
                                        setDeviceInfo(false)
                                    }
                                }
                            }
                            catch (e:Exception)
                            {
                                getOfferDetails()
                            }
                        } else {
                                getOfferDetails()
                        }
                    }
                }
            }
            catch (e:Exception)
            {
                getOfferDetails()
            }
        }
        else
        {
            getOfferDetails()

        }
    }

    /**
     * Exposes request code 1, which is separate from the CALL_PHONE request code 2.
     */
    fun getREQUEST_ID_MULTIPLE_PERMISSIONS(): Int {
        return REQUEST_ID_MULTIPLE_PERMISSIONS
    }

    private fun checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // CALL_PHONE is requested at runtime only on API 23 and above, only while
            // permissionCount is 0, and only if not already granted.
            if (permissionCount == 0) {
                if (!isPermissionGrantedAppPermission(this, Manifest.permission.CALL_PHONE)) {
                    requestSingleAppPermission(this, Manifest.permission.CALL_PHONE, requestCodeCallPhone)
                }
            }
        }
    }
}
