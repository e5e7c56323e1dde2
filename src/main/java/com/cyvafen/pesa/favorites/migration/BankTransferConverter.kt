/*
 * Turns one legacy bank transfer favourite into a BankTransferFavoriteItem. Name and description
 * are copied, bid becomes bankId and accountNumber becomes accountId. The amount is the value
 * withParsedAmount passes to the block, and the caller gets back the ConversionResult it returns.
 */
package com.cyvafen.pesa.favorites.migration

import com.cyvafen.pesa.domain.banktransfer.BankTransferFavoriteItem
import com.cyvafen.pesa.domain.favorites.migration.ConversionResult
import com.cyvafen.pesa.domain.favorites.migration.withParsedAmount
import com.cyvafen.pesa.mfsapp.BankTransferFavorite

class BankTransferConverter : Converter<BankTransferFavorite, BankTransferFavoriteItem> {

    /**
     * The amount comes from parsing the legacy string inside withParsedAmount.
     */
    override fun convert(oldFavorite: BankTransferFavorite): ConversionResult<BankTransferFavoriteItem> {
        return withParsedAmount(oldFavorite.amount) {
            BankTransferFavoriteItem(
                name = oldFavorite.name,
                description = oldFavorite.description,
                bankId = oldFavorite.bid,
                accountId = oldFavorite.accountNumber,
                amount = it,
            )
        }
    }
}
