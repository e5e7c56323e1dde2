/*
 * Marks a receipt as required by setting cachedIsReceiptRequired on Services to true.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

val RenderSetReceiptRequired: (Services) -> Unit = { services ->
        services.cachedIsReceiptRequired = true
    }
