/*
 * Gives true only when the stored merchant EAN lookup string has exactly 12 characters, so a
 * string of 11 or 13 characters gives false.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services

val RenderMerchantEanLength: (Services) -> Boolean? = { it.preferences.retrieveMerchantEntityEanLookUp().length == 12 }
