/*
 * Holds the entity and client details of a merchant notification request, and Jackson takes each
 * JSON key from the @get:JsonProperty on the property getter.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * All fields are optional and mutable, and only deviceDetails starts non-null, so it carries its
 * default unless a caller replaces it.
 */
data class MerchantNotificationEntityDetails(
    @get:JsonProperty("entityAccountNumber")
    var entityAccountNumber: String? = null,
    @get:JsonProperty("entityMsisdn")
    var entityMsisdn: String? = null,
    @get:JsonProperty("updatedBy")
    var updatedBy: String? = null,
    @get:JsonProperty("deviceDetails")
    var deviceDetails: String? = "TigoPesa",
    @get:JsonProperty("appVersion")
    var appVersion: String? = null,
    @get:JsonProperty("remoteIp")
    var remoteIp: String? = null,
    @get:JsonProperty("lattitude")
    var lattitude: String? = null,
    @get:JsonProperty("longitude")
    var longitude: String? = null
)
