/*
 * Bundles a list of FavouritesParameters with a session token and an operation type for a single
 * request.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Data defaults to null rather than an empty list, while the two string fields default to empty
 * strings.
 */
data class FavouritesMigration(
    @get:JsonProperty("SessionToken")
    var sessionToken: String? = "",
    @get:JsonProperty("OperationType")
    var operationType: String? = "",
    @get:JsonProperty("Data")
    var data: List<FavouritesParameters>?=null
)
