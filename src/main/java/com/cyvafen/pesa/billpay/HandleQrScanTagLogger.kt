/*
 * Builds a government QR tag from the values captured at construction, stores it as the shared
 * govermentQRCodeTagData on Services, then writes it to the debug log under the fragment's tag.
 * The payer name is read from its Ref holder only when invoke runs, so any change made to that
 * holder after construction is picked up.
 */
package com.cyvafen.pesa.billpay

import android.util.Log
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag
import kotlin.jvm.internal.Ref

internal class HandleQrScanTagLogger(
    private val instituteName: String,
    private val amount: String,
    private val shortCode: String,
    private val billExprDt: String,
    private val billReference: String,
    private val opType: String,
    private val billCcy: String,
    private val billPayOpt: String,
    private val payerName: Ref.ObjectRef<String>,
    private val fragment: GovernmentPayFragment
) : (Services) -> Int {
    override fun invoke(services: Services): Int {
        services.govermentQRCodeTagData = GovermentQRCodeTag(
            instituteName,
            amount = amount,
            shortCode = shortCode,
            billExprDt = billExprDt,
            billReference = billReference,
            opType = opType,
            billCcy = billCcy,
            billPayOpt = billPayOpt,
            payerName = payerName.element

        )
        // The function type ends in Int because this returns the int result of Log.d.
        return Log.d(fragment.logTag, "Test = ${services.govermentQRCodeTagData}")
    }
}
