/*
 * Accepts a string and ignores it; invoking it has no effect.
 */
package com.cyvafen.pesa.main.money

object SaiziYakoBuyBundlesCallback : (String) -> Unit {
    override fun invoke(it: String) {}
}
