/*
 * Wraps an optional Company with its bill-pay favorite and derives display, search and category
 * values from them on each read. A present favoriteItem overrides the shown name and puts the
 * company in the favorite category.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.api.responses.Company
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import java.util.Locale
import kotlin.ranges.ClosedRange

data class FavoritableCompany(
    var company: Company? = null,
    var meterNumberAsDigitsOnly: Boolean = false,
    var legalLengthRange: ClosedRange<Int>? = null,
    var favoriteItem: BillPayFavoriteItem? = null,
    var favoriteNewItem: FavouritesItem? = null
) {

    var iconUrl: String?
        get() = company?.ln
        set(value) {}

    var companyName: String
        get() = company?.cn ?: ""
        set(value) {}

    var id: String?
        get() = company?.coId
        set(value) {}

    var isFavorite: Boolean
        get() = favoriteItem != null
        set(value) {}

    var name: String
        get() = favoriteItem?.name ?: companyName
        set(value) {}

    var searchableFields: List<String>
        get() {
            val companySearchableFields = company?.searchableFields ?: emptyList()
            val companyFavoriteName = favoriteItem?.name ?: ""
            // Always appends exactly one entry to the company's fields, which is an empty string
            // when there is no favorite.
            return companySearchableFields + companyFavoriteName
        }
        set(value) {}

    var categoryId: Int?
        get() = when {
            isFavorite -> SelectableCategory.FAVORITE_ID
            else -> company?.catId
        }
        set(value) {}

    /**
     * A null language gives null. Otherwise the string form of the Locale, such as en_US, is the
     * key looked up in the first rnk entry.
     */
    fun referenceNumberNameFor(language: Locale?): String? {
        return language?.let { this.company?.rnk?.firstOrNull()?.get(it.toString()) }
    }

    var message: String
        get() = company?.message ?: ""
        set(value) {}
}
