/*
 * Describes a bill-pay category that companies can be filtered by. The companion builds three
 * kinds: an "all" entry, a favourites entry with the fixed id -1, or an entry from an API category
 * whose localized name and icon URL are resolved here.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.api.responses.Category
import unnamed.createIconUrl

import java.util.Locale

data class SelectableCategory(
    val id: Int?,
    val name: String,
    val iconUrl: String?,
    val all: Boolean
) {

    /**
     * The "all" entry matches every company. Any other entry needs an equal categoryId, so a null
     * id matches only a null categoryId.
     */
    fun matches(company: FavoritableCompany): Boolean = all || id == company.categoryId

    companion object {
        val FAVORITE_ID = -1
        val ALL_CATEGORY_ICON = "all"
        val FAVORITES_CATEGORY_ICON = "favorites"

        fun all(displayName: String): SelectableCategory =
            SelectableCategory(
                null, displayName,
                ALL_CATEGORY_ICON, true
            )

        fun fromCategory(
            category: Category,
            baseIconURL: String?,
            language: Locale,
            fallbackName: String
        ): SelectableCategory =
            SelectableCategory(
                category.categoryId, category.categoryName?.getDisplayName(language, fallbackName) ?: fallbackName,
                createIconUrl(baseIconURL, category.categoryIcon), false
            )

        fun favorite(favoriteCategoryName: String): SelectableCategory =
            SelectableCategory(
                FAVORITE_ID, favoriteCategoryName,
                FAVORITES_CATEGORY_ICON,
                all = false
            )
    }
}

/**
 * NOTE: in case of failure, it takes the translation from the first item of the map
 */
fun Map<String, String>?.getDisplayName(
    currentLanguage: Locale,
    fallbackName: String
): String =
    this?.keys?.firstOrNull { it.equals(currentLanguage.toString(), ignoreCase = true) }?.let {
        // Keys are compared to the locale's toString() ignoring case, so key "EN_us" matches
        // Locale "en_US". With no match, the first entry's value is used, and fallbackName is used
        // for a null or empty map.
        this[it]
    } ?: this?.entries?.firstOrNull()?.value ?: fallbackName
