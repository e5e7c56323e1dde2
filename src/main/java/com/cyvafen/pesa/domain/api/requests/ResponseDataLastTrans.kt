/*
 * Jackson target for a reply whose "transaction" array maps to a nullable list; unknown JSON
 * fields are ignored.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseDataLastTrans(
        @JsonProperty("transaction")
        val transaction: List<lastTransData>? = null,

        ) {
}
