/*
 * Sets the cached receipt-required flag on Services to true; nothing here sets it back to false.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services

val RenderSetReceiptRequired: (Services) -> Unit = { it.cachedIsReceiptRequired = true }
