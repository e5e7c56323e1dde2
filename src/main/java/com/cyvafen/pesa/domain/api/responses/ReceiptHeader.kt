/*
 * Jackson binds a receipt header's background colour, border colour, title and image from JSON.
 * Every field is optional, and keys not declared here are ignored.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ReceiptHeader(
    @JsonProperty("BGColor")
    var BGColor: String? = null,
    @JsonProperty("BorderColor")
    var borderColor: String? = null,
    @JsonProperty("Title")
    var title: BannerTitle? = null,
    @JsonProperty("Image")
    var image: BannerImage? = null,
)
