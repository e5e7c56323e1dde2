/*
 * Turns a failed API request's throwable into a localized message for the user.
 * getLocalizedMessage picks the text by error type, then by request type, and uses an API error's
 * own message when it has one. Otherwise it falls back to generic strings from resources, and
 * logUnrecognized logs each such fallback as a warning.
 */
package com.cyvafen.pesa.api

import android.content.res.Resources
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.errors.ApiSpecificError
import com.cyvafen.pesa.domain.api.errors.ApiUnknownError
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logWarning
import java.net.UnknownHostException

class ApiErrorMessageProvider(
    private val resources: Resources,
) {
    private val tag = Tag(Layer.PRESENTER, this)
    /**
     * Both fallback strings are read once, when the provider is built, so later resource changes
     * do not reach this instance.
     */
    private val FALLBACK_ERROR_MESSAGE = resources.getString(R.string.something_went_wrong_please_try_again)
    private val FALLBACK_ERROR_MESSAGEt_FOR_TRANSACTION =
        resources.getString(R.string.api_error_transaction_on_unknow_error)

    fun getLocalizedMessage(
        error: Throwable,
        requestType: RequestType,
    ): String {
        return when (error) {
            is UnknownHostException -> resources.getString(R.string.not_connected_to_internet)
            is ApiSpecificError, is ApiUnknownError -> error.message?.takeIf { it.isNotBlank() }
                ?: run {
                    logUnrecognized(error)
                    FALLBACK_ERROR_MESSAGE
                }

            else -> {
                // Any other throwable, such as a SocketTimeoutException, ends up here. Only
                // TRANSACTION requests get the transaction-specific text.
                when (requestType) {
                    // on transaction, display the transaction-specific generic error message
                    RequestType.TRANSACTION -> {
                        logUnrecognized(error)
                        FALLBACK_ERROR_MESSAGEt_FOR_TRANSACTION
                    }

                    else -> {
                        logUnrecognized(error)
                        FALLBACK_ERROR_MESSAGE
                    }
                }
            }
        }
    }

    private fun logUnrecognized(error: Throwable) {
        tag.logWarning { "Returning generic message for error: $error. Specific error message not available." }
    }
}
