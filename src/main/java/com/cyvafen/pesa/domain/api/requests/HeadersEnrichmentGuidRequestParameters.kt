/*
 * Request body sending a guid under the JSON key Code; toString prints a fixed placeholder in
 * place of its value.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class HeadersEnrichmentGuidRequestParameters(
    @JsonProperty("Code")
    val guid: String
) {
    override fun toString(): String =
        "HeadersEnrichmentGuidRequestParameters([guid obfuscated])"
}
