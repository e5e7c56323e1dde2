/*
 * Accepts a bank-transfer bank only when it is non-null and its isNone flag is false.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.banktransfer.FavoritableBank

class BankIsSelectedRule : ValidationRule<FavoritableBank>() {
    override fun isValid(value: FavoritableBank?): Boolean {
        return value != null && !value.isNone
    }
}
