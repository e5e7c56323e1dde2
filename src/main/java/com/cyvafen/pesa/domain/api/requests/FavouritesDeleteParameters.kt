/*
 * Carries a session token, an operation type and an item id together as one Jackson-mapped request
 * body.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unlike nullable-by-default models, every field starts as an empty string.
 */
data class FavouritesDeleteParameters(
    @get:JsonProperty("SessionToken")
    var sessionToken: String? = "",
    @get:JsonProperty("OperationType")
    var operationType: String? = "",
    @get:JsonProperty("Id")
    var id: String? = ""
)
