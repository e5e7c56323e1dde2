/*
 * Does nothing when invoked. It fills a slot that expects a no-argument callback.
 */
package com.cyvafen.pesa.billpay

internal object DstvResultsNoOpAction : () -> Unit
{
    override fun invoke() {}
}
