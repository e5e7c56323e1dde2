/*
 * Holds an optional, mutable list of favourite companies alongside a message string.
 */
package com.cyvafen.pesa.domain.billpay

data class FavoritableCachedCompany(
    var favouriteCompany: List<FavoritableCompany>? = null,
    var msg :String ="test"
)
