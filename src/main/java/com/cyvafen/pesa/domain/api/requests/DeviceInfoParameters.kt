package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

/**
 * Data class to hold the parameters for registering a device with the Tigo backend.
 *
 * @property guid unique id associated with the device being registered
 * @property msisdn phone number (mobile station integrated services digital network number) used by the service
 */
data class DeviceInfoParameters(
        @get:JsonProperty("GUID")
        val guid: String,
        @get:JsonProperty("MSISDN")
        var msisdn: String,
        @get:JsonProperty("SourceSystem")
        val sourceSystem: String,
        @get:JsonProperty("Manufacturer")
        val manufacturer: String,
        @get:JsonProperty("Model")
        val model: String,
        @get:JsonProperty("Type")
        val type: String,
        @get:JsonProperty("LanguageKey")
        val languageKey: String,
        @get:JsonProperty("AccessToken")
        val accessToken: String? = null,
        @get:JsonProperty("Latitude")
        val Latitude: String,
        @get:JsonProperty("Longitude")
        val Longitude: String,
        @get:JsonProperty("EventType")
        val EventType: String,
        @get:JsonProperty("MSISDNmatched")
        val msisdnmatch: Boolean,
        @get:JsonProperty("MobileOS")
        val MobileOS: String? = null,
        @get:JsonProperty("MobileOsVersion")
        val MobileOsVersion: String? = null,
        @get:JsonProperty("AppVersion")
        val AppVersion: String? = null,
        @get:JsonProperty("DeviceInfo")
        val DeviceInfo: List<SIMDetailsGroup>? = null


) {
    /**
     * Leaves out guid, msisdn (the one var property), msisdnmatch, MobileOS, MobileOsVersion,
     * AppVersion and DeviceInfo; Latitude and Longitude print in full.
     */
    override fun toString(): String {
        // accessToken is optional: when null it prints as null, otherwise only its truncated form
        // is shown.
        return "DeviceInfoParameters(Latitude='$Latitude',Longitude='$Longitude',EventType='$EventType'," +
                "sourceSystem='$sourceSystem', manufacturer='$manufacturer', model='$model'," +
                " type='$type', languageKey='$languageKey', accessToken=${accessToken?.let { truncateToken(it) }}, [other sensitive data obfuscated])"
    }
}
