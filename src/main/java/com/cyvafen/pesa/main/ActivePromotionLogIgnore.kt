/*
 * Discards every message it receives, so invoking it has no effect.
 */
package com.cyvafen.pesa.main

object ActivePromotionLogIgnore : (String) -> Unit {

    override fun invoke(message: String) {
    }
}
