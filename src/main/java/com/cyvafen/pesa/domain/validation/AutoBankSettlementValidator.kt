/*
 * Validates that an auto-settlement bank has been chosen, using one selection rule.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.autosetlements.bank.FavoritableBank

class AutoBankSettlementValidator : Validator<FavoritableBank>(
    AutoBankSettlementsIsSelectedRule()
)
