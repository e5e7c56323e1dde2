package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Used both for the Main object and for each Detail entry of KinaraDataDetails; every EN/SW text
 * pair may be null independently.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class KinaraMainDetails(

    @JsonProperty("TitleEN")
    var TitleEN: String? = null,
    @JsonProperty("TitleSW")
    var TitleSW: String? = null,
    @JsonProperty("Image")
    var Image: String? = null,
    @JsonProperty("DescriptoinEN")
    var DescriptoinEN: String? = null,
    @JsonProperty("DescriptoinSW")
    var DescriptoinSW: String? = null,
    @JsonProperty("ButtonTextEN")
    var ButtonTextEN: String? = null,
    @JsonProperty("ButtonTextSW")
    var ButtonTextSW: String? = null
)
