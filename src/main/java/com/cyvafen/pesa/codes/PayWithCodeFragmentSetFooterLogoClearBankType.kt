/*
 * Clears the stored bank type by saving an empty string in its place.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentSetFooterLogoClearBankType : (Services) -> Unit by { it.preferences.saveIsPayMerchantBankType("") }
