/*
 * Carries share text from the Sharedescription key, the same JSON name that BannerButton reads
 * into shareDescription.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class BannerShareContent(
    @JsonProperty("Sharedescription") var sharedescription: String? = null
)
