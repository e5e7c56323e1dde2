/*
 * Singleton function object with no arguments whose invocation does nothing.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa

internal object LinkVisaCardFragmentBiometricAuthentication2 :
    (() -> Unit) {
    override fun invoke() {
        // Nothing to do
    }
}
