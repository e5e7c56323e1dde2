/*
 * Takes a string and does nothing with it, so calling it has no effect.
 */
package com.cyvafen.pesa.main.merchant

internal object MerchantInfoLogLambda : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
