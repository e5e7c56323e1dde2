/*
 * Shows a dialog for a failed API request and turns the user's choice into ApiErrorReaction events
 * on a subject. An expired-token error switches it to a fullscreen re-login layout. There, confirm
 * authenticates with the entered phone number and PIN and emits RETRY on success. Otherwise
 * confirm emits RETRY and any other dismissal emits CANCEL. Title, buttons and message text all
 * follow from the ErrorState's request type and error class. Dismissing after a transaction error
 * other than a wrong PIN also sends the main activity to merchant onboarding or the money tab.
 */
package com.cyvafen.pesa.api

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.widget.TextView
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getActivity
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.errors.ApiError
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.errors.ApiSpecificError
import com.cyvafen.pesa.domain.api.errors.ApiUnknownError
import com.cyvafen.pesa.domain.api.errors.CANCEL
import com.cyvafen.pesa.domain.api.errors.Error
import com.cyvafen.pesa.domain.api.errors.RETRY
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * refreshToken defaults to whether the error is an expired token. Because it feeds the superclass
 * arguments, it picks the re-login layout, fullscreen mode and the log-in button before any field
 * below exists.
 */
class ApiErrorReactionDialog(
    context: Context,
    val errorState: ErrorState,
    titleId: Int?,
    private val refreshToken: Boolean = ApiError.isExpiredTokenError(errorState.apiError)
) : Dialog(context,
    contentId = if (refreshToken) R.layout.api_error_relogin_dialog else R.layout.api_error_reaction_dialog,
    titleId = titleFor(errorState, titleId),
    fullscreen = refreshToken,
    dialogButtonsSetup = dialogButtonsFor(errorState, refreshToken)
) {
    companion object {
        /**
         * Expired-token errors pass no title and others pass the dear-customer title, though
         * titleFor may still replace it. The observer is subscribed before show, and
         * onUserReaction runs for each reaction before the observer receives it.
         */
        fun present(
            context: Context,
            errorState: ErrorState,
            reactionObserver: Observer<ApiErrorReaction>,
            onUserReaction: ((apiErrorReaction: ApiErrorReaction) -> Unit) = {}
        ): ApiErrorReactionDialog {
            return ApiErrorReactionDialog(context, errorState,
                if (ApiError.isExpiredTokenError(errorState.apiError)) null else R.string.dear_customer)
                .also {
                    it.apiErrorReactions
                        .doOnNext { reaction -> onUserReaction(reaction) }
                        .subscribe(reactionObserver)
                    it.show()
                }
        }

        /**
         * The first matching branch wins, so a transaction failing with the insufficient-balance
         * detail gets confirm and cancel even when the token has expired.
         */
        fun dialogButtonsFor(errorState: ErrorState, refreshToken: Boolean): DialogButtonsSetup = when {
            errorState.requestType == RequestType.TRANSACTION
                    && (errorState.apiError as? ApiSpecificError)?.detail == Error.INSUFFICIENT_BALANCE_CALL_BUSTISHA
                -> DialogButtonsSetup(ButtonSetup.CONFIRM_AND_CANCEL)

            refreshToken -> DialogButtonsSetup(confirmButtonTextId = R.string.log_in)

            // When retry is not allowed, only a cancel button labelled OK remains.
            errorState.isRetryAllowed() -> DialogButtonsSetup(confirmButtonTextId = R.string.try_again)

            else -> DialogButtonsSetup(showButtons = ButtonSetup.ONLY_CANCEL, cancelButtonTextId = R.string.ok)
        }

        /**
         * Transactions, specific errors and unknown errors always get the dear-customer title.
         * Other errors get it only when their message contains the marker, otherwise titleId,
         * which may be null.
         */
        private fun titleFor(errorState: ErrorState, titleId: Int?) =
            when (errorState.requestType) {
                RequestType.TRANSACTION -> R.string.dear_customer
                else -> when {
                    errorState.apiError !is ApiSpecificError &&
                            errorState.apiError !is ApiUnknownError -> {
                        errorState.apiError.message?.let {
                            when {
                                it.contains("<###>", true) -> R.string.dear_customer
                                else -> titleId
                            }
                        } ?: titleId
                    }
                    else -> R.string.dear_customer
                }
            }
    }

    private val tag: Tag = Tag(Layer.UNSPECIFIED, this)
    private val subscription = CompositeDisposable()
    /**
     * Reactions flow through this subject, and hide() exposes it read-only so subscribers cannot
     * push events into it.
     */
    private val userReactions = PublishSubject.create<ApiErrorReaction>()
    /**
     * Set by a plain confirm so the dismiss that follows does not emit CANCEL after RETRY.
     */
    private var confirmClicked = false
    val apiErrorReactions: Observable<ApiErrorReaction> = userReactions.hide()
    private var errorType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when {
                errorState.requestType == RequestType.TRANSACTION -> {
                    val message = errorState.apiError.message
                    when {
                        // Matching is case-insensitive, so any message mentioning a timeout shows
                        // the fixed timeout text instead.
                        message != null && message.contains("timeout", true) -> {
                            errorType = "SESSION_TIMEOUT"
                            findViewById<TextView>(R.id.message).text =
                                context.getString(R.string.api_error_transaction_timeout)
                        }
                        message != null && message.contains("<###>", true) -> {
                            // The marker is removed and the rest of the server message is shown.
                            findViewById<TextView>(R.id.message).text = message.replace("<###>", "")
                        }
                        else -> {
                            // Errors that are neither specific nor unknown get the generic
                            // technical text. Specific and unknown errors show their own message,
                            // with the same text as fallback when it is null.
                            if (errorState.apiError !is ApiSpecificError &&
                                    errorState.apiError !is ApiUnknownError) {
                                findViewById<TextView>(R.id.message).text =
                                    context.getString(R.string
                                        .api_error_transaction_technical)
                                errorType = "TRANSACTION_FAILURE"
                            } else {
                                findViewById<TextView>(R.id.message).text =
                                    message ?: context.getString(R.string
                                        .api_error_transaction_technical)
                            }

                        }
                    }
                }
                else -> {
                    // The two layouts hold the message in different views, so the target id
                    // follows refreshToken.
                    if (refreshToken) {
                        findViewById<TextView>(R.id.login_message).text =
                            getErrorMessageFor(errorState.apiError, errorState.requestType) +
                                addDebugMessage()
                    } else {
                        findViewById<TextView>(R.id.message).text =
                            getErrorMessageFor(errorState.apiError, errorState.requestType) +
                                addDebugMessage()
                    }
                }
            }

        // Prefills the stored MSISDN so the user only has to enter the PIN.
        if (refreshToken) {
            findViewById<CaptionedSubmission>(R.id.login_phone_number).setText(
                fromServices(context) { preferences.retrieveMsisdn() })
        }
    }

    override fun onConfirmClicked() {
        // The disposable is added to subscription so dismiss can cancel an authentication in
        // progress. take(1) completes after the first token, and completion calls super.dismiss(),
        // bypassing this class's dismiss, so neither CANCEL nor navigation happens. An
        // authentication error reaches the subject's subscribers as onError.
        if (refreshToken) {
            fromServices(context) { AuthenticateInteractor(api, preferences) }
                .authenticate(findViewById<CaptionedSubmission>(R.id.login_phone_number).text,
                    findViewById<PinSubmission>(R.id.login_pin_code).text)
                .doOnSubscribe { subscription.add(it) }
                .doOnNext { logDebug(tag, { "New token successfully retrieved" }) }
                .map { RETRY }
                .take(1)
                .doOnComplete { super.dismiss() }
                .subscribe(userReactions)
            return
        }

        // RETRY is emitted and the flag set before dismiss runs, which is what keeps dismiss from
        // adding CANCEL.
        userReactions.onNext(RETRY)
        confirmClicked = true
        dismiss()
    }

    /**
     * Every dismissal not preceded by a plain confirm emits CANCEL, then clears pending
     * subscriptions.
     */
    override fun dismiss() {
        if (!confirmClicked) {
            userReactions.onNext(CANCEL)
        }
        subscription.clear()
        // A wrong-PIN transaction error leaves the current screen in place. Other transaction
        // errors navigate away.
        if (errorState.requestType == RequestType.TRANSACTION &&
            !ApiError.isInCorrectPinCodeError(errorState.apiError)) {
            // Merchants go to the merchant onboarding screen by its API name, and everyone else to
            // the root of the money tab.
            if (fromServices(context) { preferences.retrieveIsMerchant() }) {
                fromServices(context) {
                    // getActivity() is asserted non-null, so this throws if the dialog's context
                    // is not inside an activity.
                    this@ApiErrorReactionDialog.context.getActivity()!!.inMainActivity {
                        navigator.goTo(getString(R.string.api_name_merchant_onboarding), null, false)
                    }
                }
            } else {
                fromServices(context) {
                    this@ApiErrorReactionDialog.context.getActivity()!!.inMainActivity {
                        navigator.goToRoot(Navigator.MONEY_TAB)
                    }
                }
            }
        }
        // The base dismiss runs last, after the reaction has been emitted and navigation started.
        super.dismiss()
    }

    /**
     * Delegates to ApiErrorMessageProvider with this dialog's resources to get text localized by
     * error and request type.
     */
    private fun getErrorMessageFor(error: Throwable, requestType: RequestType): String {
        val resources: Resources = context.resources
        return ApiErrorMessageProvider(resources).getLocalizedMessage(error, requestType)
    }

    private fun addDebugMessage(): String {
        return ""
    }
}
