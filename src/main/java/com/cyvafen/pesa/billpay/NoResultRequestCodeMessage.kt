/*
 * A fixed message for a missing scan result, blamed on mismatched request or result codes.
 */
package com.cyvafen.pesa.billpay

internal object NoResultRequestCodeMessage : () -> String {
        override fun invoke(): String = "No result detected - possibly request or result codes got messed up?"
    }
