/*
 * A () -> Unit function object whose invoke body is empty.
 */
package com.cyvafen.pesa.main.money

object CheckBundleOrHcvNoop : () -> Unit {
    override fun invoke() {

    }
}
