/*
 * Holds one self-care menu entry that Jackson maps from JSON; every property is var, so entries
 * can be edited after mapping.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored, and isLastPosition and visible stay false unless the payload sets
 * them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class selfcareMenu (
    @JsonProperty("title")  var title:String?=null,
    @JsonProperty("icon")  var icon:String?=null,
    @JsonProperty("navigation")  var navigation:String?=null,
    @JsonProperty("shortDesc")  var shortDesc:String?=null,
    @JsonProperty("isLastPosition")  var isLastPosition:Boolean?=false,
    @JsonProperty("visible")  var visible:Boolean?=false
)
