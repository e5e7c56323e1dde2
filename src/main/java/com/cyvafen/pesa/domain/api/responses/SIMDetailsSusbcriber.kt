/*
 * Holds a SIM's ICCID, IMSI and PUK as read-only nullable strings.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The param: target puts each key on the constructor parameter that Jackson fills.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class SIMDetailsSusbcriber (
    @param:JsonProperty("iccid")
    val iccid: String? = null,
    @param:JsonProperty("imsi")
    val imsi: String? = null,
    @param:JsonProperty("puk")
    val puk: String? = null
)
