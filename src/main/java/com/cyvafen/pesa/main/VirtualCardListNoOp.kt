/*
 * Takes a string and ignores it, so calling it does nothing.
 */
package com.cyvafen.pesa.main

internal object VirtualCardListNoOp : Function1<String, Unit> {
    override fun invoke(it: String) {
    }
}
