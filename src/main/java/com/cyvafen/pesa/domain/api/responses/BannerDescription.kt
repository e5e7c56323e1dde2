package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * TextSize is a non-null Int that defaults to 0. The share texts default to an empty string, while
 * the descriptions default to null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BannerDescription(
    @JsonProperty("TextColor") var TextColor: String? = null,
    @JsonProperty("TextSize") var TextSize: Int = 0,
    @JsonProperty("Position") var Position: String? = "LEFT",
    @JsonProperty("DescriptionEN") var DescriptionEN: String? = null,
    @JsonProperty("DescriptionSW") var DescriptionSW: String? = null,
    @JsonProperty("ShareContentEN") var ShareContentEN: String? = "",
    @JsonProperty("ShareContentSW") var ShareContentSW: String? = "",
)
