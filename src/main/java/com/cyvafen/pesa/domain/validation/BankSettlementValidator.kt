/*
 * Validates that a settlement bank has been chosen, using one selection rule.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.bankSettlements.FavoritableBank

class BankSettlementValidator : Validator<FavoritableBank>(
    BankSettlementsIsSelectedRule()
)
