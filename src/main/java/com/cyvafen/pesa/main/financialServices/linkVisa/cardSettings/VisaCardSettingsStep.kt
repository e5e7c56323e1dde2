/*
 * Steps of the card-settings screen, ordered so that previous() moves back one step at a time.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

enum class VisaCardSettingsStep {
    BACK_OUT_OF_SCREEN,
    SELECT_SETTINGS,
    SELECT_CARD
    ;

    /**
     * SELECT_CARD goes to SELECT_SETTINGS, which goes to BACK_OUT_OF_SCREEN; calling this on
     * BACK_OUT_OF_SCREEN throws IllegalStateException.
     */
    fun previous(): VisaCardSettingsStep = when (this) {
        SELECT_CARD -> SELECT_SETTINGS
        SELECT_SETTINGS -> BACK_OUT_OF_SCREEN
        else -> throw IllegalStateException(
            "There is no backing off further than $this - implementation error!")
    }
}
