/*
 * Builds a log text for an activity result that the fragment does not handle. For example, request
 * code 5 and result code -1 produce text ending "Request code: 5, result code: -1."
 */
package com.cyvafen.pesa.billpay

internal class UnrecognizedActivityResultMessage(
    private val requestCode: Int,
    private val resultCode : Int
) : () -> String
{
    override fun invoke() = "Detected an unrecognized activity result, not handled by this Fragment. " +
                            "Request code: $requestCode, " +
                            "result code: $resultCode."
}
