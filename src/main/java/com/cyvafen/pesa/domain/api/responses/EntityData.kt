package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * model to store the data of get entity wakala details with account number
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class EntityData(
    @JsonProperty("totalNumberOfRecords")
    var totalRecords: String? = null,
    @JsonProperty("respData")
    var respData: EntityResponseData? = null,
)
