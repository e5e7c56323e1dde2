/*
 * Zero-argument function that returns the fixed text recording a click on the confirm button.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import kotlin.jvm.internal.Lambda

internal object AutoSettlementLinkWalletConfirmationFragmentOnViewCreated51 :
    Lambda<String>(0), Function0<String> {

    override fun invoke() = "Clicked Confirm Button"
}
