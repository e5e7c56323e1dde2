/*
 * Holds one failure message as text under the EN and SW keys, compared by both.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class TransactionFailureCase (

    @JsonProperty("EN")
    var EN : String? = null,

    @JsonProperty("SW")
    var SW : String? = null

)
