/*
 * Models one category entry from a lookup response: a numeric ID, an icon string and a name map
 * keyed by string.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
data class Category(
    @JsonProperty("CategoryID") var categoryId: Int?,
    @JsonProperty("CategoryIcon") var categoryIcon: String?,
    @JsonProperty("CategoryName") var categoryName: Map<String, String>?
) {
    /**
     * Overrides the data-class toString so the icon is left out of the text.
     */
    override fun toString(): String = "${type()}(categoryId=$categoryId, categoryName=$categoryName)"
}
