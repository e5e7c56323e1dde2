/*
 * Saved bill payment to one company, with reference, optional description and amount; renaming
 * produces a copy.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.favorites.Favorite

data class BillPayFavoriteItem(
        override val name: String,
        val companyId: String,
        val referenceNumber: String,
        val description: String?,
        val amount: Double
) : Favorite<BillPayFavoriteItem> {

    /**
     * Only the name is replaced; every other field carries over.
     */
    override fun withUpdatedName(content: String): BillPayFavoriteItem = copy(name = content)
}
