/*
 * Stateless singleton that can be passed wherever a no-argument callback is expected.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa

internal object LinkVisaCardFragmentBiometricAuthentication3 : (() -> Unit) {
    override fun invoke() {
        // Nothing to do
    }
}
