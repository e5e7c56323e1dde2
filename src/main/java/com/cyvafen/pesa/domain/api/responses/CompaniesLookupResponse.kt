/*
 * Carries a companies lookup result read from JSON, handing ErrorCode and ErrorData to ApiResponse
 * and adding its own Companies list.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type
import unnamed.toAbbreviatedString

@JsonIgnoreProperties(ignoreUnknown = true)
class CompaniesLookupResponse(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Companies") var companies: List<Company>? = null
) : ApiResponse(errorCode, errorData) {
    /**
     * The pair joins the parent's map, so a missing Companies key leaves a null value under
     * "companies".
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> =
         super.getExpectedNonNullFields() +
                    ("companies" to companies)

    /**
     * A null list makes the safe call yield null, which the template prints as null.
     */
    override fun toString(): String = "${type()}(companies=${companies?.toAbbreviatedString()}): ${super.toString()}"
}
