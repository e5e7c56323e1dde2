/*
 * Describes a device and its location alongside a device token, with every value sent as a string.
 * Unlike the session-token requests, it has no token-swapping copy method, and its text form shows
 * every field.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The properties start with capitals, so the getter annotations fix the JSON keys to those exact
 * spellings rather than the names Jackson would derive from the getters.
 */
data class DeviceTokenParameters(
    @get:JsonProperty("DeviceToken")
    var DeviceToken: String,

    @get:JsonProperty("Manufacturer")
    val Manufacturer: String? = null,

    @get:JsonProperty("Model")
    val Model: String? = null,

    @get:JsonProperty("MSISDN")
    var MSISDN: String? = null,

    @get:JsonProperty("AppVersion")
    var AppVersion: String? = null,

    @get:JsonProperty("IMEI")
    var IMEI: String? = null,

    @get:JsonProperty("Latitude")
    var Latitude: String? = null,

    @get:JsonProperty("Longitude")
    var Longitude: String? = null,

    @get:JsonProperty("MobileOS")
    var MobileOS: String? = null,

    @get:JsonProperty("MobileOsVersion")
    var MobileOsVersion: String? = null
) {

    override fun toString() =
        "DeviceTokenParameters(" +
                "DeviceToken=$DeviceToken, " +
                "Manufacturer=$Manufacturer, " +
                "Model=$Model, " +
                "MSISDN=$MSISDN, " +
                "AppVersion=$AppVersion, " +
                "IMEI=$IMEI, " +
                "Latitude=$Latitude, " +
                "Longitude=$Longitude, " +
                "MobileOS=$MobileOS, " +
                "MobileOsVersion=$MobileOsVersion" +
                ")"
}
