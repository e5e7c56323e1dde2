/*
 * Run with the shared Services, it stores the fragment's control number and builds a QR code tag
 * from the enquired bill and any cached QR config.
 */
package com.cyvafen.pesa.billpay

import android.util.Log
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag
import com.cyvafen.pesa.domain.api.responses.GovtEnquiryBill
import com.cyvafen.pesa.domain.api.responses.GovtQRConfig

// Caches the QR code tag for the bill, using the bill's own amount
internal class ShowGovtBillDialogTagWithBillAmount(
    private val fragment: GovernmentPayFragment,
    private val bill: GovtEnquiryBill
) : (Services) -> Int
{
    override fun invoke(services: Services): Int {
        // The control number is cached from the fragment, not from the bill.
        services.cachedGovtPayNumber = fragment.controlNumber
        val parametersConfig: GovtQRConfig? = services.getCachedParameters.govtQRConfig
        // The tag replaces any earlier value. amountNo is null when the cached parameters have no
        // govtQRConfig, and gfsNumber falls back to the fragment's control number when the bill
        // has none.
        services.govermentQRCodeTagData = GovermentQRCodeTag(
            companyName = bill.companyName,
            amount = bill.billAmount,
            amountNo = parametersConfig?.code,
            gfsNumber = bill.billControlNo ?: fragment.controlNumber,
            payerAddress1 = bill.payerName
        )
        // The Int result is the return value of Log.d, not a payment value.
        return Log.d(fragment.logTag, "Test = ${services.govermentQRCodeTagData}")
    }
}
