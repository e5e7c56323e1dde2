/*
 * Maps the receipt body JSON: background and text colour strings plus a nested BannerTitle read
 * from the Title key.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ReceiptBody (
    @JsonProperty("BodyBGColor") var BodyBGColor: String? = null,
    @JsonProperty("BodyTextColor") var BodyTextColor: String? = null,
    @JsonProperty("Title") var title: BannerTitle? = null



)
