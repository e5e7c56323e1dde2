/*
 * Run with the shared Services, it caches the control number and a QR code tag whose amount is the
 * description string given at construction, not the bill's amount.
 */
package com.cyvafen.pesa.billpay

import android.util.Log
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag
import com.cyvafen.pesa.domain.api.responses.GovtEnquiryBill
import com.cyvafen.pesa.domain.api.responses.GovtQRConfig

// Caches the QR code tag for the bill, using the amount the user entered
internal class ShowGovtBillDialogTagWithInput(
    private val fragment: GovernmentPayFragment,
    private val bill: GovtEnquiryBill,
    private val description: String
) : (Services) -> Int {
    override fun invoke(services: Services): Int {
        services.cachedGovtPayNumber = fragment.controlNumber
        val parametersConfig: GovtQRConfig? = services.getCachedParameters.govtQRConfig
        // It overwrites any earlier tag. amountNo is null without a cached govtQRConfig, and
        // gfsNumber uses the fragment's control number if billControlNo is null.
        services.govermentQRCodeTagData = GovermentQRCodeTag(
            companyName = bill.companyName,
            amount = description,
            amountNo = parametersConfig?.code,
            gfsNumber = bill.billControlNo ?: fragment.controlNumber,
            payerAddress1 = bill.payerName
        )
        // The returned Int is simply Log.d's result.
        return Log.d(fragment.logTag, "Test = ${services.govermentQRCodeTagData}")
    }
}
