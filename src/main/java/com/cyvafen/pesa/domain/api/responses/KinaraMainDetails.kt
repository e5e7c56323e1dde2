/*
 * Carries display content, with a title, description and button text, each in an EN and an SW
 * variant, plus one image string.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class KinaraMainDetails(

    @JsonProperty("TitleEN")
    var titleEN: String? = null,
    @JsonProperty("TitleSW")
    var titleSW: String? = null,
    @JsonProperty("Image")
    var image: String? = null,
    @JsonProperty("DescriptoinEN")
    var descriptoinEN: String? = null,
    @JsonProperty("DescriptoinSW")
    var descriptoinSW: String? = null,
    @JsonProperty("ButtonTextEN")
    var buttonTextEN: String? = null,
    @JsonProperty("ButtonTextSW")
    var buttonTextSW: String? = null
)
