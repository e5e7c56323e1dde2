/*
 * Wraps the top-level Banners array from JSON; the property keeps the capitalised key name.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class BannerList (
    @JsonProperty("Banners") var Banners: List<Banners>? = null
)
