/*
 * Carries EN and SW title and description text plus an image string, and every field defaults to
 * null when its key is absent.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MerchantUserListEmpty(
    @JsonProperty("TitleEN") var titleEN: String? = null,
    @JsonProperty("TitleSW") var titleSW: String? = null,
    @JsonProperty("DescriptionEN") var descEN: String? = null,
    @JsonProperty("DescriptionSW") var descSW: String? = null,
    @JsonProperty("Image") var image: String? = null
)
