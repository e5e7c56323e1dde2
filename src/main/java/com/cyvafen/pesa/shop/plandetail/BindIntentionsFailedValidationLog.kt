/*
 * Supplies a fixed log line reporting a failed pin check before the error state is set.
 */
package com.cyvafen.pesa.shop.plandetail

internal object BindIntentionsFailedValidationLog : () -> String { override fun invoke() = "Pin validation failed, preparing state with error..." }
