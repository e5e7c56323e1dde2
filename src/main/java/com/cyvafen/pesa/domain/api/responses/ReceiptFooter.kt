/*
 * Jackson maps a receipt footer's "Image" JSON field to an optional BannerImage and ignores
 * unknown keys.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ReceiptFooter(
    @JsonProperty("Image")
    var image: BannerImage? = null,
)
