package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

/**
 * Stateless singleton used where a no-argument cancel callback is required.
 */
internal object UnLinkCancelAction : () -> Unit {
    override fun invoke() {
        // Nothing to do on cancel
    }
}
