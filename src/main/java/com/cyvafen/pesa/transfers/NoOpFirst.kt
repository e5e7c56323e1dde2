/*
 * Does nothing when invoked; fits where an empty callback is required.
 */
package com.cyvafen.pesa.transfers

object NoOpFirst : () -> Unit {
    override fun invoke() = Unit
}
