/*
 * Holds device, SIM, location and app details sent with a registration call. Jackson writes each
 * property under its @get:JsonProperty key, so the Kotlin name casing never reaches the wire. Only
 * msisdn is a var, so it alone can be reassigned after construction. accessToken and the four
 * trailing OS and app fields default to null, so callers may leave them out.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

/**
 * Model for Registration request to be submitted to the API.
 */
data class RegistrationRequestParameters(
    /**
     * Name of unique identifier tied to this user apps identity
     */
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

    @get:JsonProperty("IMEI")
    val IMEI: String,

    @get:JsonProperty("Latitude")
    val Latitude: String,

    @get:JsonProperty("Longitude")
    val Longitude: String,

    @get:JsonProperty("EventType")
    val EventType: String,

    @get:JsonProperty("SubscriberID")
    val SubscriberID: String,
    @get:JsonProperty("LineID")
    val LineID: String,

    @get:JsonProperty("SIMOperator")
    val SIMOperator: String,


    @get:JsonProperty("NetworkOperator")
    val NetworkOperator: String,


    @get:JsonProperty("ICCID")
    val ICCID: String,

        @get:JsonProperty("MobileOS")
        val MobileOS: String? = null,


        @get:JsonProperty("MobileOsVersion")
        val MobileOsVersion: String? = null,


        @get:JsonProperty("AppVersion")
        val AppVersion: String? = null,

        @get:JsonProperty("AppIdentifier")
        val AppIdentifier: String? = null


) {
    /**
     * Leaves out guid and msisdn entirely and passes accessToken through truncateToken, while the
     * device, SIM and location fields print in full. A null MobileOS prints as MobileOS='null',
     * with the quotes. A null accessToken prints as bare null.
     */
    override fun toString(): String {
        return "RegistrationRequestParameters(MobileOS='$MobileOS',MobileOsVersion='$MobileOsVersion',AppVersion='$AppVersion',IMEI='$IMEI',Latitude='$Latitude',Longitude='$Longitude',EventType='$EventType',SubscriberID='$SubscriberID',LineID='$LineID',SIMOperator='$SIMOperator',NetworkOperator='$NetworkOperator',ICCID='$ICCID',sourceSystem='$sourceSystem', manufacturer='$manufacturer', model='$model', type='$type', languageKey='$languageKey', accessToken=${accessToken?.truncateToken()}, [other sensitive data obfuscated])"
    }
}
