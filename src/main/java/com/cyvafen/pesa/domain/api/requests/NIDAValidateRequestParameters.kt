/*
 * Holds the body of an identity validation request for Jackson. Each getter is annotated so that
 * its JSON key is the exact literal, including "IssuingCountry" and "index_Finger". The toString
 * override prints only a chosen subset of fields.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Eight properties have no default and must be supplied: index_Finger, idType, channelId,
 * registrationType, retailerMsisdn, retailerName, validationFor and customerMsisdn. All others
 * default to null. Only the five trailing version and location fields are var, so they can be set
 * after construction. Data class equality and copy still include them.
 */
data class NIDAValidateRequestParameters(
    @get:JsonProperty("index_Finger")
    val index_Finger:String,
    @get:JsonProperty("bioImage")
    val bioImage:String? = null,
    @get:JsonProperty("idType")
    val idType:String,
    @get:JsonProperty("idProofNumber")
    val idProofNumber:String? = null,
    @get:JsonProperty("channelId")
    val channelId:String,
    @get:JsonProperty("format")
    val format:String? = null,
    @get:JsonProperty("createUser")
    val createUser:String? = null,
    @get:JsonProperty("requestFrom")
    val requestFrom:String? = null,
    @get:JsonProperty("registrationType")
    val registrationType:String,
    @get:JsonProperty("retailerMsisdn")
    val retailerMsisdn:String,
    @get:JsonProperty("retailerName")
    val retailerName:String,
    @get:JsonProperty("validationFor")
    val validationFor:String,
    @get:JsonProperty("customerMsisdn")
    val customerMsisdn:String,
    @get:JsonProperty("isFirstRequest")
    val isFirstRequest:Boolean? = null,
    @get:JsonProperty("rqCode")
    val rqCode:String? = null,
    @get:JsonProperty("answerAuthString")
    val answerAuthString:String? = null,
    @get:JsonProperty("IssuingCountry")
    val IssuingCountry:String? = null,
    @get:JsonProperty("appVersion")
    var appVersion:String? = null,
    @get:JsonProperty("postalCode")
    var postalCode:String? = null,
    @get:JsonProperty("region")
    var region:String? = null,
    @get:JsonProperty("district")
    var district:String? = null,
    @get:JsonProperty("ward")
    var ward:String? = null,
) {
    // Builds its text from six fields only: issuing country, customer number, validation purpose,
    // registration type, finger and image. Every other property is left out of the string.
    override fun toString(): String {
        return "RegistrationVerifyRequestParameters((issuingCountry='$IssuingCountry',customerMsisdn='$customerMsisdn',validationFor='$validationFor'," +
                " registrationType='$registrationType', index_Finger='$index_Finger', bioImage='$bioImage',[other sensitive data obfuscated])"
    }
}
