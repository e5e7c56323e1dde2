/*
 * Holds one favourites category with its count and entries; unlike the other replies it does not
 * extend ApiResponse and carries no error fields.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * A missing List key leaves listData as an empty list, not null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseListFavouriteData(
    @JsonProperty("Category") val category: String? = null,
    @JsonProperty("Count") val count: Int? = null,
    @JsonProperty("List") val listData: List<ResponseFavouriteData> = emptyList()
) {
    /**
     * Prints category and count only, not the entries.
     */
    override fun toString() = "${this.type()}(Category=$category,Count=$count)"
}
