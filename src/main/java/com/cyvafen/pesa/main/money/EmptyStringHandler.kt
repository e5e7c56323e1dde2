/*
 * Accepts any string and does nothing with it.
 */
package com.cyvafen.pesa.main.money

object EmptyStringHandler : Action<String> {
    override fun invoke(it: String) {}
}
