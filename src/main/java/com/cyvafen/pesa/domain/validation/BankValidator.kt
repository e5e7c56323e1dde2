package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.banktransfer.FavoritableBank

/**
 * Fails for null or for the placeholder bank.
 */
class BankValidator : Validator<FavoritableBank>(
    BankIsSelectedRule()
)
