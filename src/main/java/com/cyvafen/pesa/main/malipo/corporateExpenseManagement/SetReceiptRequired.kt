/*
 * Marks on Services that a receipt is required by setting the cached flag to true.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services

object SetReceiptRequired : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsReceiptRequired = true
    }
}
