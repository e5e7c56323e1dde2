/*
 * Stores the fragment's current quantity, converted to text, as the cached DSTV quantity in
 * services.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal class RefNumberDialogSetQty(private val fragment: DSTVFragment) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedDSTVQty(fragment.quantity.toString())
    }
}
