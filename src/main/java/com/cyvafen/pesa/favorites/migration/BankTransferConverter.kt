package com.cyvafen.pesa.favorites.migration

import com.cyvafen.pesa.domain.banktransfer.BankTransferFavoriteItem
import com.cyvafen.pesa.domain.favorites.migration.ConversionResult
import com.cyvafen.pesa.domain.favorites.migration.withParsedAmount
import com.cyvafen.pesa.mfsapp.BankTransferFavorite

class BankTransferConverter : Converter<BankTransferFavorite, BankTransferFavoriteItem> {

    /**
     * The amount comes from parsing the legacy string inside withParsedAmount. Version is always
     * null for migrated items.
     */
    override fun convert(oldFavorite: BankTransferFavorite): ConversionResult<BankTransferFavoriteItem> {
        return withParsedAmount(oldFavorite.amount) {
            BankTransferFavoriteItem(
                description = oldFavorite.description,
                bankId = oldFavorite.bid,
                accountNumber = oldFavorite.accountNumber,
                version = null,
                amount = it,
            )
        }
    }
}
