package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class GovtQRConfig(
    @JsonProperty("MessageEN")
    var MessageEN: String? = null,

    @JsonProperty("MessageSW")
    var MessageSW: String? = null,

    @JsonProperty("Name")
    var Name: String? = null,

    @JsonProperty("Code")
    var Code: String? = null
   )
