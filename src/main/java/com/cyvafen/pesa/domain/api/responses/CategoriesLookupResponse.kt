/*
 * Carries a categories lookup result read from JSON, handing ErrorCode and ErrorData to
 * ApiResponse and adding its own Categories list.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type
import unnamed.toAbbreviatedString

@JsonIgnoreProperties(ignoreUnknown = true)
class CategoriesLookupResponse(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Categories") var categories: List<Category>?
) : ApiResponse(errorCode, errorData) {
    /**
     * Kotlin's map plus adds the pair to the inherited map, so "categories" is reported alongside
     * the parent's fields.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> =
         super.getExpectedNonNullFields() +
                    ("categories" to categories)

    /**
     * When categories is null, the safe call yields null and the template prints the text null.
     */
    override fun toString(): String = "${type()}(categories=${categories?.toAbbreviatedString()}): ${super.toString()}"
}
