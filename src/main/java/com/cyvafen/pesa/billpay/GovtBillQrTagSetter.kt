/*
 * When invoked, writes the payment's control number and a government QR tag onto the Services for
 * later steps to read. The tag combines the bill's company and payer names, the entered amount and
 * the cached QR config code. The amount comes from the shared DoubleRef at invoke time, so edits
 * made after construction are included.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag
import com.cyvafen.pesa.domain.api.responses.GovtEnquiryBill
import kotlin.jvm.internal.Ref

class GovtBillQrTagSetter(val payment: EGovernmentManualPayment, val bill : GovtEnquiryBill, val enteredAmount: Ref.DoubleRef) : (Services)-> Unit {
    override fun invoke(services: Services) {
        services.cachedGovtPayNumber = payment.controlNumber
        val govtQRConfig = services.getCachedParameters.govtQRConfig
        services.govermentQRCodeTagData = GovermentQRCodeTag(
                                             bill.companyName
                                            , ""
                                            , java.math.BigDecimal.valueOf(enteredAmount.element).toPlainString()// AMOUNT
                                            , govtQRConfig?.code
                                            , ""
                                            , bill.billControlNo ?: payment.controlNumber // BILL NUMBER
                                            , ""
                                            , ""
                                            , ""
                                            , bill.payerName
        )
    }
}
