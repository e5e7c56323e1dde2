/*
 * Turns API states and call results into UI reactions and also reads the phone's active SIM
 * subscriptions. The context overload of handleApiState sets the loading view, then passes an
 * ErrorState to handleApiError. That function re-authenticates silently and emits RETRY, clears
 * stored data and restarts the app, asks for a PIN before emitting RETRY, or shows an
 * ApiErrorReactionDialog. doAPICall subscribes to a request on the main thread and sorts each
 * value or error into the success or error callback, calling refreshSessionToken when the session
 * is judged invalid. The SIM helpers store the first two subscription ids in preferences, and
 * isSimAvailable compares the current ids with the stored ones.
 */
package com.cyvafen.pesa.api

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View

import androidx.core.app.ActivityCompat

import com.fasterxml.jackson.databind.exc.MismatchedInputException
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.logWarning
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.restartApp
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.showPinAuthDialog
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.OngoingState
import com.cyvafen.pesa.domain.api.errors.ApiError
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.errors.ApiSpecificError
import com.cyvafen.pesa.domain.api.errors.ApiUnknownError
import com.cyvafen.pesa.domain.api.errors.Error
import com.cyvafen.pesa.domain.api.errors.RETRY
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.responses.ApiErrorResponse
import com.cyvafen.pesa.domain.api.responses.ApiResponse
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException

import retrofit2.HttpException

/**
 * A screen whose context is gone passes null here. Otherwise the plain overload updates the
 * loading view, and any ErrorState is routed to handleApiError, with the shared DismissableDialog
 * acting as the popup setter.
 */
fun Context?.handleApiState(
    tag: Tag,
    apiState: ApiState,
    loadingView: View? = null,
    apiErrorReactionsObserver: Observer<ApiErrorReaction>,
    onUserReaction: (ApiErrorReaction) -> Unit = {},
    dialog: DismissableDialog<ApiErrorReactionDialog>,
    onUserBusishaReaction: (String) -> Unit = {}
) {
    // With no context nothing can be shown, so the state is logged and dropped, and no dialog or
    // reaction follows.
    if (this == null) {
        logWarning(tag) {
            "Context was null (Fragment not attached to an Activity?), therefore API state $apiState is discarded and not reflected in the UI. " +
                    "Possible edge case or an error."
        }

        return
    }

    val currentDialog = dialog.currentDialog

    // The check uses ==, so ErrorState's equals decides. If the dialog on screen was built for an
    // equal state, a re-emitted state returns here instead of opening a second dialog.
    if (currentDialog?.errorState == apiState) return

    handleApiState(apiState, loadingView) { errorState ->
        handleApiError(
            errorState, apiErrorReactionsObserver, onUserReaction, dialog::showDialog, onUserBusishaReaction
        )
    }
}

/**
 * The loading view is flagged only for OngoingState and the error view only for ErrorState.
 * onError runs after both views are updated and only for an ErrorState.
 */
fun handleApiState(
    apiState: ApiState,
    loadingView: View? = null,
    errorView: View? = null,
    onError: (ErrorState) -> Unit
) {
    loadingView?.onlyShowIf(apiState is OngoingState)
    errorView?.onlyShowIf(apiState is ErrorState)

    if (apiState is ErrorState) onError(apiState)
}

/**
 * Branch order matters because the first match wins. An expired token is handled silently only
 * while loginRequired is not true, and a null value also counts as not true. Otherwise the
 * expired-token error falls through to the later checks and usually ends in the popup.
 */
private fun Context.handleApiError(
    errorState: ErrorState,
    apiErrorReactionsObserver: Observer<ApiErrorReaction>,
    onUserReaction: (ApiErrorReaction) -> Unit,
    dialogSetter: (ApiErrorReactionDialog) -> Unit,
    onBustishaReaction: (String) -> Unit
) = when {
    // Expired token while no login is required: re-authenticate silently
    ApiError.isExpiredTokenError(errorState.apiError) && fromServices { getCachedParameters.loginRequired } != true -> {
        // The observer and callbacks are passed along so that a failed refresh can re-enter
        // handleApiError with the new error.
        silentlyRefreshToken(apiErrorReactionsObserver, onUserReaction, dialogSetter)
    }
    // Deregistered device: clear its data and restart the app
    ApiError.isDeviceDeregisteredError(errorState.apiError) -> {
        // Deregistration takes priority over every case below it, and the user sees no dialog.
        resetApplication()
    }

    ApiError.isBustishaError(errorState.apiError) -> {
        fromServices {
            // A null loan code is stored as an empty string, so the preference is always
            // overwritten.
            preferences.saveBustishaOverDraftCode((errorState.apiError as ApiSpecificError).bustishaLoanCode ?: "")
        }
        Log.d("Test", "Test bustishaLoans -> ${fromServices { preferences.retrieveBustishaOverDraftCode() }}")

        // If the message is null, a fixed label is shown. Confirming opens the PIN dialog, which
        // allows biometrics only when fingerprint or face recognition is enabled and the user is
        // not a merchant. Cancelling either dialog emits nothing, so no retry happens.
        showErrorDialog(
            errorState.apiError.message ?: "Bustisha Loans",
            onConfirmCliked = {
                var isDeviceBiometricEnabled = fromServices {
                    (preferences.retrieveEnableBiometricFingerprint() || preferences.retrieveEnableBiometricFaceRecognition()) && !preferences.retrieveIsMerchant()
                }

                showPinAuthDialog(onConfirmCliked = {
                    fromServices {
                        // The entered code is saved before RETRY is emitted, so it is already
                        // stored when the observer reacts.
                        preferences.saveBustishaNewCode(it)
                    }
                    apiErrorReactionsObserver.onNext(RETRY)
                }, onCancelClicked = {

                }, isBiometricAuthenticationRequired = isDeviceBiometricEnabled)
            },
            onCancelCliked = {

            })

    }

    else -> showErrorInPopup(dialogSetter, errorState, apiErrorReactionsObserver, onUserReaction)
}

/**
 * Authenticates with the stored msisdn on the main thread. Success emits RETRY. A failure is
 * wrapped as a NON_TRANSACTION ErrorState and goes back through the same branch selection in
 * handleApiError.
 */
private fun Context.silentlyRefreshToken(
    apiErrorReactionsObserver: Observer<ApiErrorReaction>,
    onUserReaction: (ApiErrorReaction) -> Unit,
    dialogSetter: (ApiErrorReactionDialog) -> Unit,
    onBustishaReaction: (String) -> Unit = {}
) {
    fromServices {
        AuthenticateInteractor(
            api, preferences
        ).authenticate(preferences.retrieveMsisdn()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe({
            apiErrorReactionsObserver.onNext(RETRY)
        }, { error ->
            handleApiError(
                ErrorState(error, RequestType.NON_TRANSACTION),
                apiErrorReactionsObserver,
                onUserReaction,
                dialogSetter,
                onBustishaReaction
            )
        })
    }
}

private fun Context.resetApplication() {
    fromServices {
        // Stored data is cleared before the restart, so the restarted app does not start with the
        // deregistered device's preferences.
        preferences.clearForDeregistration()
    }

    applicationContext.restartApp()
}

private fun Context.showErrorInPopup(
    dialogSetter: (ApiErrorReactionDialog) -> Unit,
    errorState: ErrorState,
    apiErrorReactionsObserver: Observer<ApiErrorReaction>,
    onUserReaction: (ApiErrorReaction) -> Unit
) {
    // In the context overload of handleApiState, dialogSetter is dialog::showDialog, so the new
    // dialog becomes the one whose errorState that function compares against.
    dialogSetter(
        ApiErrorReactionDialog.present(
            this, errorState, apiErrorReactionsObserver, onUserReaction
        )
    )
}


/**
 * Shows the loading view, subscribes on the main thread and hides the view again in both
 * callbacks. On success, an ApiErrorResponse with error code "14" triggers a token refresh. Any
 * other ApiResponse with a non-null errorCode goes to apiError. Everything else goes to
 * apiSuccessResponse. The original request is never resubscribed here; after a refresh, only
 * apiAuthenticateTokenSuccess runs.
 */
fun <T : Any> doAPICall(
    activity: Activity,
    loadingView: View?, isFromEngrafiAppServer: Boolean = false,
    showErrorDialog: Boolean = true,
    apiRequest: Observable<T>,
    apiSuccessResponse: (T) -> Unit,
    apiError: (String) -> Unit = { },
    apiAuthenticateTokenSuccess: (AuthenticationResponse) -> Unit
) {

    // The flag is set to false for the duration of the call and set back to true in both the
    // success and error callbacks.
    if (isFromEngrafiAppServer) {
        activity.fromServices {
            cachedisTigoPesa = false

        }
    }
    Log.d("API-CALL", "---------Inside Call begin-------------")

    loadingView?.visibility = View.VISIBLE
    apiRequest.observeOn(AndroidSchedulers.mainThread()).subscribe({

        loadingView?.visibility = View.GONE
        Log.d("API_CALL", "Response- $it")
        // The code is compared as a string. For example, errorCode "14" calls refreshSessionToken
        // and skips apiSuccessResponse, while errorCode "7" on an ApiResponse calls apiError with
        // errorData, or "" if errorData is null.
        if (it is ApiErrorResponse && it.errorCode != null && it.errorCode.equals("14")) {
            Log.e("API_Error", "Invalid Session inside Success : $it")
            refreshSessionToken(
                activity, loadingView, showErrorDialog, apiAuthenticateTokenSuccess, apiError = apiError
            )
        } else if (it is ApiResponse && it.errorCode != null) {
            // This check comes after the "14" check, so an ApiErrorResponse with code "14" never
            // reaches apiError here.
            apiError(it.errorData ?: "")
        } else {
            Log.e("API_SUCCESS", "Response : $it")
            apiSuccessResponse(it)
        }
        // The flag is restored only after the callbacks above have returned.
        if (isFromEngrafiAppServer) {
            activity.fromServices {
                cachedisTigoPesa = true

            }
        }
    }, {

        if (isFromEngrafiAppServer) {
            activity.fromServices {
                cachedisTigoPesa = true

            }
        }
        loadingView?.visibility = View.GONE

        // An HTTP failure reports an empty string, so the caller gets no server message.
        if (it is HttpException) {
            try {
                loadingView?.visibility = View.GONE
                apiError("")
                Log.e("API_Error", "HTTP Exception")
            } catch (ioe: IOException) {
                loadingView?.visibility = View.GONE
                ioe.printStackTrace()
            } catch (e: Exception) {
                loadingView?.visibility = View.GONE
                apiError("")
                e.printStackTrace()
            }

        } else if (it is MismatchedInputException) {
            // A Jackson body that does not match the expected type is also reported as an empty
            // string.
            apiError("")
        } else {

            // An invalid session reported as an error takes the same refresh path as code "14" on
            // the success side.
            if (it is ApiSpecificError && it.detail == Error.INVALID_SESSION) {
                Log.e("API_Error", "Invalid Session inside Error : $it")

                refreshSessionToken(
                    activity, loadingView, showErrorDialog, apiAuthenticateTokenSuccess, apiError = apiError
                )


            } else if (it is ApiUnknownError && it.message != null) {
                // Unknown and specific API errors pass their own message on; INVALID_SESSION is
                // checked first and wins.
                apiError(it.message ?: "")

            } else if (it is ApiSpecificError && it.message != null) {
                apiError(it.message ?: "")

            } else {
                loadingView?.visibility = View.GONE
                // This branch reports only when the activity is not finishing. Otherwise nothing
                // is shown and apiError is not called.
                if (!activity.isFinishing) {
                    // When dialogs are turned off, the caller gets "" at once. Otherwise a generic
                    // retry message is shown, and apiError("") runs only from the dialog's cancel
                    // action.
                    if (!showErrorDialog) {
                        apiError("")

                    } else {
                        activity.showErrorDialog(
                            message = activity.getString(R.string.something_went_wrong_please_try_again),
                            true,
                            onCancelCliked = {
                                apiError("")
                            })

                    }

                }
            }

        }
    })
}

/**
 * Merchants authenticate with the merchant msisdn and everyone else with the subscriber msisdn. A
 * non-null token is saved as the general token and also into the merchant or subscriber slot. A
 * null token runs no callback at all. On failure the loading view is hidden and the message goes
 * through toString, so a null message becomes "null".
 */
fun refreshSessionToken(
    activity: Activity,
    loadingView: View?,
    showErrorDialog: Boolean = true,
    apiAuthenticateTokenSuccess: (AuthenticationResponse) -> Unit,
    apiError: (String) -> Unit = { }
) {
    activity.fromServices {
        AuthenticateInteractor(
            api, preferences
        ).authenticate(if (preferences.retrieveIsMerchant()) {
            preferences.retrieveMerchantMsisdn()
        } else {
            preferences.retrieveMsisdn()
        }).observeOn(

            AndroidSchedulers.mainThread()
        ).subscribe({
            if (it.sessionToken != null) {
                preferences.saveToken(it.sessionToken)
                // The merchant flag is read again at this point, so the token goes to whichever
                // role is stored now.
                if (activity.fromServices { preferences.retrieveIsMerchant() }) {
                    preferences.saveMerchantSessionToken(it.sessionToken)
                } else {
                    preferences.saveSubscriberToken(it.sessionToken)
                }
                apiAuthenticateTokenSuccess(it)

            }

        }, {
            loadingView?.visibility = View.GONE
            if (!showErrorDialog) {
                apiError(it.message.toString())
            } else {
                activity.showErrorDialog(
                    message = it.message.toString(),
                    true,
                    onCancelCliked = {
                        apiError(it.message.toString())


                    })

            }

        })
    }
}

/**
 * On API 22 and later, each active subscription id is returned in slot order, and the first two
 * are saved as slot one and slot two. For example, ids 3 and 5 save 3 and 5 and return [3, 5],
 * while a third id is only returned. Below API 22, the result holds at most one element: the SIM
 * state, added only when a serial number exists.
 */
fun getAvailableActiveSIM(context: Context): List<Int> {

    val simListCount = ArrayList<Int>()

    if (Build.VERSION.SDK_INT >= 22) {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
        ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)

        // Without active subscriptions the list may be null
        val activeSIMInfoList = telephonyManager.activeSubscriptionInfoList ?: emptyList()

        for (sim in activeSIMInfoList.indices) {
            if (sim == 0) {
                context.fromServices {
                    preferences.saveSIMCardIDOne(activeSIMInfoList[sim].subscriptionId)

                }
            } else if (sim == 1) {
                context.fromServices {
                    preferences.saveSIMCardIDTwo(activeSIMInfoList[sim].subscriptionId)

                }
            }
            simListCount.add(activeSIMInfoList[sim].subscriptionId)
        }


    } else {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (telephonyManager.simSerialNumber != null) {
            simListCount.add(telephonyManager.simState)
        }
    }
    // The OTP status is read only for logging and does not affect the result.
    val cacheCount = context.fromServices {
        preferences.retrieveSecurityOTPStatus()
    }
    Log.d("TEST", "TEST - SI === simListCount $simListCount ")
    Log.d("TEST", "TEST - SI === cacheCount $cacheCount")
    return simListCount

}

/**
 * Mirrors getAvailableActiveSIM but returns the ids as strings and saves only when isSave is true.
 * In that case it also stores the number of ids, so ids 3 and 5 save "3", "5" and "2".
 */
@SuppressLint("MissingPermission")
fun getAvailableSubscriberDetails(context: Context, isSave: Boolean = false): List<String> {
    val subscriberList = ArrayList<String>()
    if (Build.VERSION.SDK_INT >= 22) {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
        ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)

        // Without active subscriptions the list may be null
        val activeSIMInfoList = telephonyManager.activeSubscriptionInfoList ?: emptyList()

        for (sim in activeSIMInfoList.indices) {
            if (isSave) {
                if (sim == 0) {
                    context.fromServices {
                        preferences.saveSecuritySIMCardIDOne(activeSIMInfoList[sim].subscriptionId.toString())

                    }
                } else if (sim == 1) {
                    context.fromServices {
                        preferences.saveSecuritySIMCardIDTwo(activeSIMInfoList[sim].subscriptionId.toString())

                    }
                }
            }
            subscriberList.add(activeSIMInfoList[sim].subscriptionId.toString())
        }

    } else {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (telephonyManager.simSerialNumber != null) {
            subscriberList.add(telephonyManager.simState.toString())
        }
    }
    if (isSave) {
        context.fromServices {
            preferences.saveSecuritySubscriberIds(subscriberList.size.toString())

        }
    }
    Log.d("TEST", "Subscriber IDS - $subscriberList")
    return subscriberList

}

/**
 * The stored slot ids are read before getAvailableActiveSIM runs and rewrites them.
 */
fun isSimAvailable(context: Context): Boolean {
    var isSimAvailable = false
    val cacheCount = context.fromServices {
        preferences.retrieveSecurityOTPStatus()
    }
    val simSlot1 = context.fromServices {
        preferences.retrieveSIMCardIDOne()
    }
    val simSlot2 = context.fromServices {
        preferences.retrieveSIMCardIDTwo()
    }
    // The stored ids are compared with the current ones. No active SIM gives false. One active SIM
    // needs either stored id to match. Two or more need both to match. For example, with stored
    // ids 3 and 5, [3] gives true and [3, 7] gives false.
    val simListCount = getAvailableActiveSIM(context)
    if (simListCount.isNotEmpty()) {
        // Below API 22, the list holds a SIM state rather than an id, and that state is compared
        // against the stored ids.
        isSimAvailable = if (simListCount.size == 1) {
            (simListCount.contains(simSlot1)) || (simListCount.contains(simSlot2))
        } else {
            (simListCount.contains(simSlot1)) && (simListCount.contains(simSlot2))
        }
    }
    Log.d("TEST", "TEST - SI === simSlot1 $simSlot1 ")
    Log.d("TEST", "TEST - SI === simSlot2 $simSlot2 ")
    Log.d("TEST", "TEST - SI === simListCount $simListCount ")
    Log.d("TEST", "TEST - SI === cacheCount $cacheCount")
    Log.d("TEST", "TEST - SI === simAvailable $isSimAvailable")
    return isSimAvailable

}

fun isNetworkOperatorAvailable(context: Context): Boolean {
    return false
}
