/*
 * Holds one entity's descriptive fields as nullable Strings. Jackson serializes each field under
 * the name given in its @get:JsonProperty. EntityDetailsParameters nests it as its entityDetails
 * member. Every value is text, including latitude and longitude. Any field that is never set stays
 * null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every parameter defaults to null, so the class can be built with no arguments and filled later
 * through its var setters. The explicit names matter most for QRCode and QRId. Without them,
 * Jackson's default naming would turn those getters into qrcode and qrid.
 */
data class EntityDetails(

        @get:JsonProperty("entityAccountNumber")
        var entityAccountNumber: String? = null,

        @get:JsonProperty("entityOwnerType")
        var entityOwnerType: String? = null,

        @get:JsonProperty("entityCategory")
        var entityCategory: String? = null,

        @get:JsonProperty("entityType")
        var entityType: String? = null,

        @get:JsonProperty("businessCategoryCode")
        var businessCategoryCode: String? = null,
        @get:JsonProperty("entityName")
        var entityName: String? = null,
        @get:JsonProperty("tradedAs")
        var tradedAs: String? = null,
        @get:JsonProperty("parentEan")
        var parentEan: String? = null,

        @get:JsonProperty("channelId")
        var channelId: String? = null,
        @get:JsonProperty("retailerMsisdn")
        var retailerMsisdn: String? = null,
        @get:JsonProperty("remoteIp")
        var remoteIp: String? = null,
        @get:JsonProperty("latitude")
        var latitude: String? = null,
        @get:JsonProperty("longitude")
        var longitude: String? = null,
        @get:JsonProperty("appVersion")
        var appVersion: String? = null,

        @get:JsonProperty("entityMsisdn")
        var entityMsisdn: String? = null,
        @get:JsonProperty("entityStatus")
        var entityStatus: String? = null,
        @get:JsonProperty("verificationStatus")
        var verificationStatus: String? = null,
        @get:JsonProperty("verificationStatusDescription")
        var verificationStatusDescription: String? = null,

        @get:JsonProperty("QRCode")
        var QRCode: String? = null,
        @get:JsonProperty("QRId")
        var QRId: String? = null
)
