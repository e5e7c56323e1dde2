/*
 * Turns one legacy bill payment favourite into a BillPayFavoriteItem. Name, description, companyId
 * and referenceNumber are copied unchanged. The amount is the value parsed from the legacy amount
 * string, and the ConversionResult from withParsedAmount goes straight back to the caller.
 */
package com.cyvafen.pesa.favorites.migration

import com.cyvafen.pesa.domain.billpay.BillPayFavoriteItem
import com.cyvafen.pesa.domain.favorites.migration.ConversionResult
import com.cyvafen.pesa.domain.favorites.migration.withParsedAmount
import com.cyvafen.pesa.mfsapp.BillPaymentFavorite

class BillPayConverter : Converter<BillPaymentFavorite, BillPayFavoriteItem> {
    /**
     * The amount comes from parsing the legacy string inside withParsedAmount.
     */
    override fun convert(oldFavorite: BillPaymentFavorite): ConversionResult<BillPayFavoriteItem> {
        return withParsedAmount(oldFavorite.amount) {
            BillPayFavoriteItem(
                name = oldFavorite.name,
                description = oldFavorite.description,
                companyId = oldFavorite.companyId,
                referenceNumber = oldFavorite.referenceNumber,
                amount = it,
            )
        }
    }
}
