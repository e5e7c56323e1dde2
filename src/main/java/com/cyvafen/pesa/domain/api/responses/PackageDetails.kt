package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Package details; the "id" value is accepted but not kept.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PackageDetails(@JsonProperty("id") id: Int? = 0,
                     @JsonProperty("name") var name: String? = null,
                     @JsonProperty("description") var description: String? = null,
                     @JsonProperty("prodUserKey") var prodUserKey: String? = null,
                     @JsonProperty("productCategory") var productCategory: String? = null,
                     @JsonProperty("channelCount") var channelCount: Int? = 0,
                     @JsonProperty("price") var price: PriceDetails? = null)
