/*
 * Handles a scratchcard response once an activity is available. A response with a description and
 * a transaction id shows a confirmation dialog, and the fragment then returns to its root. When
 * both error fields are filled, an error dialog is shown instead.
 */
package com.cyvafen.pesa.transfers.topup

import android.content.Context
import com.cyvafen.pesa.R
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.errors.ApiSpecificError
import com.cyvafen.pesa.domain.api.errors.Error
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.responses.ScratchcardResponse
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.tigoapp.scratchcard.ScratchCardConfirmDialog

class ScratchcardResultHandler(private val response: ScratchcardResponse, private val fragment: TopUpFragment): (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        // A response counts as an error only if both errorCode and errorData are non-empty. If
        // either one is missing, it is treated as a success.
        if (response.errorCode.isNullOrEmpty() || response.errorData.isNullOrEmpty()) {
            // Success also needs a description and a transaction id. If either is missing, nothing
            // is shown and no navigation happens.
            if (!response.description.isNullOrEmpty() and
                !response.transactionId.isNullOrEmpty()) {
                    mainActivity.showDialog(
                            ScratchCardConfirmDialog(fragment.requireContext(),
                                    response.description)
                    )
                    fragment.goToRoot()
            }
        } else ApiErrorReactionDialog(fragment.requireContext(),
                // Both an error code and error data came back: report it as backend maintenance
                ErrorState(ApiSpecificError(Error.BACKEND_MAINTENANCE,
                        response.errorData.toString()), RequestType.TRANSACTION), R.string.dear_customer)
                .show()
    }
}
