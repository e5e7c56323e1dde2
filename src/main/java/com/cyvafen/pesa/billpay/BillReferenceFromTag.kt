/*
 * Returns the cached government QR tag's bill reference, throwing NullPointerException when that
 * reference is null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

private object BillReferenceFromTag : (Services) -> String {

    override fun invoke(service: Services): String {

        return service.getGovermentQRCodeTagData.billReference!!
    }
}
