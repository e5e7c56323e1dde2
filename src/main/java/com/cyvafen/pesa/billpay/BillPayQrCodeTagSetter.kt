/*
 * Builds a GovermentQRCodeTag from nine shared string boxes and stores it on Services as
 * govermentQRCodeTagData, replacing any earlier value. Each box is read only when invoke runs, not
 * at construction. A caller may keep writing to the boxes after creating this setter, and the tag
 * will carry their latest contents.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag
import kotlin.jvm.internal.Ref

internal class BillPayQrCodeTagSetter(
    private val instituteName: Ref.ObjectRef<String>,
    private val amount: Ref.ObjectRef<String>,
    private val shortCode: Ref.ObjectRef<String>,
    private val billExprDt: Ref.ObjectRef<String>,
    private val billReference: Ref.ObjectRef<String>,
    private val opType: Ref.ObjectRef<String>,
    private val billCcy: Ref.ObjectRef<String>,
    private val billPayOpt: Ref.ObjectRef<String>,
    private val payerName: Ref.ObjectRef<String>
) : (Services) -> Unit
{
    // Reads each box's element at call time. instituteName is passed by position as the first
    // argument, and every other value is passed by name.
    override fun invoke(services: Services)
    {
        // The second and eleventh constructor parameters keep their defaults
        services.govermentQRCodeTagData = GovermentQRCodeTag(
            instituteName.element,
            amount = amount.element,
            shortCode = shortCode.element,
            billExprDt = billExprDt.element,
            billReference = billReference.element,
            opType = opType.element,
            billCcy = billCcy.element,
            billPayOpt = billPayOpt.element,
            payerName = payerName.element
        )
    }
}
