/*
 * Describes one banner entry from a JSON response, and every field is an optional string that
 * defaults to null. Dates and position stay raw strings, so any parsing or sorting is left to the
 * code that reads them. Unknown JSON keys are ignored.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class BannerList (
    @JsonProperty("id")
    val id: String?=null,

    @JsonProperty("itemType")
    val itemType :String?=null,

    @JsonProperty("startDate")
    var startDate: String?=null,

    @JsonProperty("endDate")
    val endDate: String?=null,

    @JsonProperty("imageURL")
    var imageURL:  String?=null,

    @JsonProperty("position")
    var position: String?=null,

    @JsonProperty("status")
    var status: String?=null



    )
