/*
 * Requests self-care menu details only when the stored full name is empty, then saves name, gender
 * and region from the answer. Responses and errors are handled on the main thread. A
 * session-related error triggers one authentication, which stores the new token and calls
 * getSelfCareMenu again. The sessionRenewed flag, shared by both handlers, keeps that renewal to
 * one round per failure chain.
 */
package com.cyvafen.pesa.main.selfcare

import android.content.Context
import android.util.Log
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.tigoapp.selfcare.SelfCareInterator
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import retrofit2.HttpException

class SelfCareFunctions(val context: Context?) {

    /**
     * True from the start of a renewal until the next menu response or error is handled, or until
     * the authentication itself fails.
     */
    private var sessionRenewed = false

    fun getSelfCareMenu() {
        if (context != null) {
            // Only an empty name triggers the request. A null name makes the comparison false, and
            // so does any nonempty name.
            if (context.fromServices { preferences.retrieveFullName() }?.isEmpty() == true) {
                // Catches only exceptions thrown while the request is being built and subscribed;
                // failures in the stream reach handleSelfCareMenuError instead.
                try {
                    callSettingMenuApi()
                } catch (e: Exception) {
                    Log.e("Error", e.localizedMessage ?: "--")
                }
            }
        }
    }

    private fun callSettingMenuApi() {
        // getSelfCareMenu, the only caller, has already checked context for null before this runs.
        val token = context!!.fromServices {
            preferences.retrieveToken()
        }
        val userParameters = UserInfoParameters(
            sessionToken = token
        )

        // The subscription is not kept, so nothing here cancels the request.
        context.fromServices {
            SelfCareInterator(api, preferences)
        }.getSelfcareMenusDetails(userParameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { selfCareResponse -> handleSelfCareMenuResponse(selfCareResponse) }
            ) { t -> handleSelfCareMenuError(t) }
    }

    private fun handleSelfCareMenuResponse(selfCareResponse: TigoappSelfCareResponse) {

        // Clearing the flag after a successful response lets a later session error start a fresh
        // renewal.
        sessionRenewed = false
        val mResponse = selfCareResponse.mResponse
        if (mResponse != null) {
            // Once a nonempty full name is stored here, getSelfCareMenu stops calling the API.
            context!!.fromServices {
                preferences.saveFullName(mResponse.mResponseSimDetails?.fullName!!)
                preferences.saveGender(mResponse.mResponseSimDetails?.GENDER!!)
                preferences.saveRegion(mResponse.mResponseSimDetails?.region!!)
            }
        }
    }

    private fun handleSelfCareMenuError(t: Throwable) {
        // Copies the flag before clearing it, so the check below still knows whether this error
        // came right after a renewal.
        val renewed = sessionRenewed
        sessionRenewed = false
        // HTTP errors are only logged and never retried.
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else if (t.message != null) {
            if (context != null) {
                // an expired session is renewed and the menu requested again
                if (t.message.toString().contains("session", ignoreCase = true) && !renewed) {
                    // Set before authenticating. If the retried request fails again with a session
                    // error, renewed is then true: no second round starts, and the flag is
                    // cleared.
                    sessionRenewed = true
                    context.fromServices {
                        AuthenticateInteractor(api, preferences)
                            .authenticate(preferences.retrieveSubscriberMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { authResponse ->
                                    preferences.saveToken(authResponse.sessionToken!!)
                                    // The same new token is stored under a second preference key
                                    // as well.
                                    preferences.saveSubscriberToken(authResponse.sessionToken)
                                    // Rechecks the full name first; a session error right after
                                    // renewal starts no further authenticate-and-retry round.
                                    getSelfCareMenu()
                                }
                            ) { sessionRenewed = false }
                    }
                }
            }
        }
    }
}
