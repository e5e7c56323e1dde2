/*
 * Resets money-flow state to defaults, both the cached flags in Services and the strings saved in
 * preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

class ResetMoneyState : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedAirTanzaia = false
        // Subscriber status defaults to true, unlike the other cached flags, which reset to false.
        services.cachedIsSubscriber = true
        services.cachedOperationType = ""
        services.cachedIsTigoBoom = false
        services.cachedIsSpecialPackSelected = false
        services.preferences.saveCardNumber("")
        services.preferences.saveTigoBoomBuyBundles("")
        services.preferences.saveBustishaOverDraftCode("")
        services.preferences.saveBustishaNewCode("")

        // Clears pay-tip state, including the added flag, the cached response, and the saved tip
        // number, amount and transaction id.
        services.cachedIsPayTipAdded = false
        services.cachedPayTipResponse = null
        services.preferences.savePayTipNumber("")
        services.preferences.savePayTipAmount("")
        services.preferences.savePayTipTransactionId("")

        services.preferences.saveGovtType("")
        services.preferences.saveMerchantSegmentType("")
        services.preferences.saveMerchantDynamicQRId("")
        services.preferences.savePayMerchantType("")
    }
}
