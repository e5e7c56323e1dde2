/*
 * Top-level holder that maps the JSON "Response" object to BannerDataResponse and ignores unknown
 * keys.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class BannerResponse(
    @JsonProperty("Response")
    val mResponse: BannerDataResponse?
)
