/*
 * Steps of the auto-settlement setup flow, plus back-out and empty markers.
 */
package com.cyvafen.pesa.domain.autosetlements

enum class AutoSettlementStep {
    SELECT_SERVICE,
    MANAGE_SETTLEMENT,
    LINK_WALLET,
    LINK_BANK_ACCOUNT,
    LINKED_ACCOUNTS,
    TERMS_CONDITIONS,
    BACK_OUT_OF_SCREEN,
    EMPTY
}
