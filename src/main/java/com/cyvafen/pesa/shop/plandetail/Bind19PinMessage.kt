/*
 * Supplies one constant message reporting pin validation success on every call.
 */
package com.cyvafen.pesa.shop.plandetail

internal object Bind19PinMessage : () -> String {
    override fun invoke(): String =
        "Pin validation succeeded, executing API request..."
}
