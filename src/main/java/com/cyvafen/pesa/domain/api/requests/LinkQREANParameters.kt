/*
 * Holds the request body for linking a QR code to an entity record, built in Kotlin and turned
 * into JSON by Jackson. Each property's getter carries the JSON key, so the key names come from
 * the annotations, not from the Kotlin names.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only sessionToken is required and fixed. Every other field defaults to null and can be set
 * later. The property msisdn is written under the key "SubscriberMsisdn". The last six keys use
 * lower camel case, unlike the capitalised keys above them.
 */
data class LinkQREANParameters (
    @get:JsonProperty("SessionToken")
    val sessionToken : String,
    @get:JsonProperty("QRType")
    var QRType : String? = null,
    @get:JsonProperty("QRId")
    val QRId : String? = null,
    @get:JsonProperty("EntityOwnerType")
    var EntityOwnerType :String? = null,
    @get:JsonProperty("EntityCategory")
    var EntityCategory :String? = null,
    @get:JsonProperty("EntityType")
    var EntityType :String? = null,
    @get:JsonProperty("EntityName")
    var EntityName :String? = null,
    @get:JsonProperty("TradedAs")
    var TradedAs :String? = null,
    @get:JsonProperty("SubscriberMsisdn")
    var msisdn :String? = null,
    @get:JsonProperty("ParentEAN")
    var ParentEAN :String? = null,
    @get:JsonProperty("NIN")
    var NIN :String? = null,
    @get:JsonProperty("Region")
    var Region :String? = null,
    @get:JsonProperty("District")
    var District :String? = null,
    @get:JsonProperty("Ward")
    var Ward :String? = null,
    @get:JsonProperty("StreetNoAndPlotNo")
    var StreetNoAndPlotNo :String? = null,
    @get:JsonProperty("TanzanianPostalCode")
    var TanzanianPostalCode :String? = null,
    @get:JsonProperty("CountryCode")
    var CountryCode :String? = null,
    @get:JsonProperty("channelType")
    var channelType : String? = null,
    @get:JsonProperty("retailerMsisdn")
    var retailerMsisdn : String? = null,
    @get:JsonProperty("remoteIp")
    var remoteIp : String? = null,
    @get:JsonProperty("latitude")
    var latitude : String? = null,
    @get:JsonProperty("longitude")
    var longitude : String? = null,
    @get:JsonProperty("appVersion")
    var appVersion : String? = null
)
