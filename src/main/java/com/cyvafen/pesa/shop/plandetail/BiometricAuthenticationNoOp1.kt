/*
 * A singleton zero-argument callback whose invoke does nothing at all.
 */
package com.cyvafen.pesa.shop.plandetail

internal object BiometricAuthenticationNoOp1 : () -> Unit {
    override fun invoke() {}
}
