/*
 * Visible only inside this file; it takes a string and does nothing with it.
 */
package com.cyvafen.pesa.main

private object ValidityDaysNoOp : Function1<String, Unit> {
    override fun invoke(it: String) {
    }
}
