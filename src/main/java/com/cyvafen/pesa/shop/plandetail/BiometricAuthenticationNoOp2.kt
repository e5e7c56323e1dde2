/*
 * Identical to BiometricAuthenticationNoOp1: a callback of type () -> Unit with an empty body.
 */
package com.cyvafen.pesa.shop.plandetail

internal object BiometricAuthenticationNoOp2 : () -> Unit {
    override fun invoke() {}
}
