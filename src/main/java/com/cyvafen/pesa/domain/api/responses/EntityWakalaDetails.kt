package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * object to store the data of get entity wakala details with account number
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class EntityWakalaDetails(
    @JsonProperty("entityAccountNumber")
    var entityAccountNumber: String? = null,
)
