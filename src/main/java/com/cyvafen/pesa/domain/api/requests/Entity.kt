/*
 * Single MSISDN item, serialized under the JSON key MSISDN.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class Entity (
    @get:JsonProperty("MSISDN")
    val msisdn: String
)
