/*
 * Holds optional SIM and device identifiers. Every field is a nullable var that defaults to null,
 * so Jackson can fill any subset of them and skips keys it does not know.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class SIMDetailsGroup(


    @get:JsonProperty("SubscriberID", required = false)
    var subscriberID: String? = null,
    @get:JsonProperty("LineID", required = false)
    var lineID: String? = null,
    @get:JsonProperty("IMEI", required = false)
    var IMEI: String? = null,
    @get:JsonProperty("SIMOperator", required = false)
    var SIMOperator: String? = null,
    @get:JsonProperty("NetworkOperator", required = false)
    var networkOperator: String? = null,
    @get:JsonProperty("ICCID", required = false)
    var ICCID: String? = null
    )
