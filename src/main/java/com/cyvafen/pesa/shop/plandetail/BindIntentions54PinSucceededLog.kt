/*
 * Supplies a fixed log line reporting a passed pin check before the request runs.
 */
package com.cyvafen.pesa.shop.plandetail

internal object BindIntentions54PinSucceededLog : () -> String { override fun invoke() = "Pin validation succeeded, executing API request..." }
