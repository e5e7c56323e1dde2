/*
 * Shows a custom alert dialog for success or error messages and runs Rx API calls behind an
 * optional loading view. success and error both forward to show, which inflates the dialog layout,
 * picks a title from the stored full name or a cached error title, and wires the confirm and
 * cancel buttons. doAPICall shows loadingView, observes the request on the main thread, and routes
 * each result to the success or error callback. An invalid-session answer goes to
 * refreshSessionToken, which re-authenticates, stores the new token and calls the token callback;
 * the original request is not reissued here.
 */
package com.cyvafen.pesa.api

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible

import com.cyvafen.pesa.R
import com.cyvafen.pesa.activity
import com.cyvafen.pesa.common.KeyboardUtils
import com.cyvafen.pesa.domain.api.errors.ApiSpecificError
import com.cyvafen.pesa.domain.api.errors.ApiUnknownError
import com.cyvafen.pesa.domain.api.errors.Error
import com.cyvafen.pesa.domain.api.responses.ApiErrorResponse
import com.cyvafen.pesa.domain.api.responses.ApiResponse
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException

import retrofit2.HttpException

/**
 * The loadingView is a var, so callers can swap it between calls; it is shown when a request
 * starts and hidden in every result path.
 */
class ApiDialog(val context: Context, var loadingView: View? = null) {

    /**
     * Passes no cancel callback, so the dialog shows only the confirm button.
     */
    fun success(
        message: String = "",
        isHideKeyboard: Boolean = false,
        isDisableBackPress: Boolean = false,
        onConfirmClicked: (() -> Unit)? = null
    ) {
        show(
            message,
            isHideKeyboard,
            isDisableBackPress,
            ApiErrorResponseType.SUCCESS,
            onConfirmClicked
        )
    }

    /**
     * The cancel button appears only when onCancelClicked is non-null.
     */
    fun error(
        message: String = "",
        isHideKeyboard: Boolean = false,
        isDisableBackPress: Boolean = false,
        onConfirmClicked: (() -> Unit)? = null,
        onCancelClicked: (() -> Unit)? = null
    ) {
        show(
            message,
            isHideKeyboard,
            isDisableBackPress,
            ApiErrorResponseType.ERROR,
            onConfirmClicked,
            onCancelClicked
        )
    }


    /**
     * The dialog is shown before its views are looked up, because an AlertDialog installs its
     * content view only once it is shown.
     */
    fun show(
        message: String,
        isHideKeyboard: Boolean = false,
        isDisableBackPress: Boolean = false,
        type: ApiErrorResponseType = ApiErrorResponseType.SUCCESS,
        onConfirmClicked: (() -> Unit)? = null,
        onCancelClicked: (() -> Unit)? = null
    ) {
        if (isHideKeyboard) {
            context.inMainActivity {
                this@ApiDialog.context.activity()?.let { KeyboardUtils.hideKeyboard(it) }
            }
        }
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val dialogBuilder = AlertDialog.Builder(context)
            .setView(dialogView)
            .setTitle("")
        val dialog = dialogBuilder.show()
        // The window exists once show has run; a transparent background lets the inflated layout
        // draw its own shape.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        // The type decides the title: SUCCESS greets the customer, while ERROR uses a configurable
        // title.
        dialog.findViewById<TextView>(R.id.dsetitle).text = if (type == ApiErrorResponseType.SUCCESS) {
            if (context.fromServices { preferences.retrieveFullName() }.isNotEmpty()) {
                // Only the first space-separated word of the stored name is used, so "X Y" fills
                // the format string with "X".
                val fullName = context.fromServices { preferences.retrieveFullName().split(" ")[0] }
                val dear = context.resources.getString(R.string.dear_customer_name)
                String.format(dear, fullName)
            } else {
                context.resources.getString(R.string.dear_customer)
            }

        } else {
            // The text colour is set here as a side effect while the title expression is still
            // being computed.
            dialog.findViewById<TextView>(R.id.dsetitle).setTextColor(Color.BLACK)
            context.fromServices {
                if (getCachedParameters.appErrorPopupTitle != null) {
                    // A stored language of "sw" picks the Swahili text; any other value falls back
                    // to English.
                    if (preferences.retrieveLanguage().toString() == "sw")
                        getCachedParameters.appErrorPopupTitle?.sw
                    else
                        getCachedParameters.appErrorPopupTitle?.en
                } else {
                    context.resources.getString(R.string.dear_customer)
                }
            }
        }
        dialog.findViewById<TextView>(R.id.dsedescription).text = message
        // Passes the current typeface so only the style changes to bold and the font family is
        // kept.
        dialog.findViewById<TextView>(R.id.dsetitle).setTypeface(
            dialog.findViewById<TextView>(R.id.dsetitle).typeface,
            Typeface.BOLD
        )
        dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        // This button acts as the confirm button; the layout has a separate dse_cancel button.
        dialog.findViewById<Button>(R.id.dse_cancleprmotp)
            .setBackgroundResource(R.drawable.confirm_button)

        if (onCancelClicked != null) {
            dialogView.findViewById<Button>(R.id.dse_cancel).visibility = View.VISIBLE

            dialogView.findViewById<Button>(R.id.dse_cancel).setOnClickListener {
                // Dismisses first, so the dialog is gone before the callback runs, even if that
                // callback opens another dialog.
                dialog.dismiss()
                onCancelClicked()
            }
        } else {
            dialogView.findViewById<Button>(R.id.dse_cancel).visibility = View.GONE
        }

        dialogView.findViewById<Button>(R.id.dse_cancleprmotp)
            .setOnClickListener {
                dialog.dismiss()
                onConfirmClicked?.invoke()
            }

        // Returning true for KEYCODE_BACK consumes the key, and with touches outside already
        // ignored, the dialog closes only through its buttons. Other keys return false and pass
        // through.
        if (isDisableBackPress)
            dialog.setOnKeyListener { _, keyCode, _ -> (keyCode == KeyEvent.KEYCODE_BACK) }
    }



    /**
     * The request is observed on the main thread, so every callback may touch views.
     */
    fun <T> doAPICall(
        isFromEngrafiAppServer:Boolean = false,
        apiRequest: Observable<T>,
        apiSuccessResponse: (response: T) -> Unit,
        apiError: (message: String) -> Unit = {},
        apiAuthenticateTokenSuccess: (response: AuthenticationResponse) -> Unit
    ) {
        // Only clears cachedisTigoPesa when the flag is true; a false flag leaves the cached value
        // unchanged.
        if(isFromEngrafiAppServer)
            context.fromServices {
                cachedisTigoPesa = false
            }
        Log.d("API-CALL", "---------Inside Call begin-------------")
        loadingView?.isVisible = true
        apiRequest.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: T ->
                loadingView?.isVisible = false
                Log.d("API-CALL", "Response- $response")

                // Checks run in order: an invalid-session ApiErrorResponse triggers a token
                // refresh, then an ApiResponse with any errorCode goes to apiError with errorData
                // or "", and only then does the success callback run.
                if (response is ApiErrorResponse) {
                    if (response.errorCode != null) {
                        if (response.errorCode == Error.INVALID_SESSION.errorCode) {
                            Log.e("Error", "Invalid Session inside Success : $response")
                            refreshSessionToken(apiAuthenticateTokenSuccess, apiError)
                            return@subscribe
                        }
                    }
                }
                if (response is ApiResponse) {
                    if (response.errorCode != null) {
                        apiError(response.errorData ?: "")
                        return@subscribe
                    }
                }

                apiSuccessResponse(response)
            }, { errorResponse: Throwable ->
                loadingView?.isVisible = false
                // An HttpException reports its own message. An ApiSpecificError carrying
                // INVALID_SESSION triggers the same refresh as the success path. Every other
                // throwable reports its message, or "" if it is null.
                if (errorResponse is HttpException) {
                    try {
                        Log.e("Error", "HTTP Exception")
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    apiError(errorResponse.message ?: "")
                } else if (errorResponse is ApiSpecificError && errorResponse.detail == Error.INVALID_SESSION) {
                    Log.e("Error", "Invalid Session inside Error : $errorResponse")
                    refreshSessionToken(apiAuthenticateTokenSuccess, apiError)
                } else if (errorResponse is ApiUnknownError && errorResponse.message != null) {
                    apiError(errorResponse.message ?: "")
                } else if (errorResponse is ApiSpecificError && errorResponse.message != null) {
                    apiError(errorResponse.message ?: "")
                } else {
                    apiError(errorResponse.message ?: "")
                }
            })
    }

    /**
     * apiSuccessResponse is not called here; the caller's token callback receives the
     * authentication response instead.
     */
    private fun refreshSessionToken(
        apiAuthenticateTokenSuccess: (response: AuthenticationResponse) -> Unit,
        apiError: (message: String) -> Unit = {}
    ) {
        context.fromServices {
            // Merchants re-authenticate with the merchant MSISDN, everyone else with the
            // subscriber MSISDN.
            val client = AuthenticateInteractor(api, preferences)
                .authenticate(
                    if (preferences.retrieveIsMerchant()) preferences.retrieveMerchantMsisdn() else preferences.retrieveMsisdn()
                ).observeOn(AndroidSchedulers.mainThread())

            // The token is saved both as the general token and in the merchant or subscriber slot.
            // A response with a null token calls neither callback.
            client.subscribe({ response: AuthenticationResponse ->
                if (response.sessionToken != null) {

                    // For Subscription Token
                    preferences.saveToken(response.sessionToken)
                    // for Merchant & Subscriber Token
                    if (context.fromServices { preferences.retrieveIsMerchant() }) {
                        preferences.saveMerchantSessionToken(response.sessionToken)
                    } else {
                        preferences.saveSubscriberToken(response.sessionToken)
                    }
                    apiAuthenticateTokenSuccess(response)
                }
            }, { errorResponse ->
                loadingView?.isVisible = false
                // A Kotlin string template turns a null message into the text "null".
                apiError("${errorResponse.message}")
            })
        }
    }


    /**
     * Selects the title logic in show.
     */
    enum class ApiErrorResponseType {
        SUCCESS, ERROR
    }
}
