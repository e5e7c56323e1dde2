/*
 * Holds an entity's address and contact details as a mutable Jackson bean whose JSON keys match
 * the property names.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field is nullable with a null default, so an instance can be built empty and then filled
 * in one property at a time.
 */
data class EntityAddressDetails(
    @get:JsonProperty("addressType")
    var addressType: String? = null,
    @get:JsonProperty("region")
    var region: String? = null,
    @get:JsonProperty("district")
    var district: String? = null,
    @get:JsonProperty("ward")
    var ward: String? = null,
    @get:JsonProperty("streetNoPlotNo")
    var streetNoPlotNo: String? = null,
    @get:JsonProperty("tzaPostalCode")
    var tzaPostalCode: String? = null,
    @get:JsonProperty("businessPhoneNo")
    var businessPhoneNo: String? = null,
    @get:JsonProperty("altBusinessPhoneNo")
    var altBusinessPhoneNo: String? = null,
    @get:JsonProperty("verificationStatus")
    var verificationStatus: String? = null,
    @get:JsonProperty("status")
    var status: String? = null,
    @get:JsonProperty("statusDescription")
    var statusDescription: String? = null
)
