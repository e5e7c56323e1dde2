/*
 * Saves the bill details given at construction as the government QR code tag on Services, then
 * logs the saved tag.
 */
package com.cyvafen.pesa.billpay

import android.util.Log
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag
import kotlin.jvm.internal.Ref

class QrScanTagSetter(private val instituteName: String?,
                      private val amount: String?,
                      private val shortCode: String?,
                      private val billExprDt: String?,
                      private val billReference: String?,
                      private val opType: String?,
                      private val billCcy: String?,
                      private val billPayOpt: String?,

                      private val payerName: Ref.ObjectRef<String?>,
                      private val payment: EGovernmentManualPayment) : (Services) -> Int? {
    /**
     * The payer name is read from its Ref when invoked, not at construction, so a later assignment
     * to the shared reference is picked up; any previous tag is replaced.
     */
    override fun invoke(services: Services): Int? {
        services.govermentQRCodeTagData = GovermentQRCodeTag(
            institutionName = instituteName,
            amount = amount,
            shortCode = shortCode,
            billExprDt = billExprDt,
            billReference = billReference,
            opType = opType,
            billCcy = billCcy,
            billPayOpt = billPayOpt,
            payerName = payerName.element
        )

        // Returns Log.d's own int result, which is why the function type is Int.
        return Log.d(payment.logTag, "Test = ${services.govermentQRCodeTagData}")
    }

}
