/*
 * Holds one officer's identity, contact and verification-status details as a Jackson-mapped data
 * class; every field is an optional String that starts as null, so a partly filled record can
 * still be built.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class EntityVerifyingOfficer (
    @get:JsonProperty("officerType")
    var officerType: String?=null,
    @get:JsonProperty("officerIdType")
    var officerIdType: String?=null,
    @get:JsonProperty("officerIdNumber")
    var officerIdNumber: String?=null,
    @get:JsonProperty("officerCitizenship")
    var officerCitizenship: String?=null,
    @get:JsonProperty("officerMobileNumber")
    var officerMobileNumber: String?=null,
    @get:JsonProperty("officerNidaVerificationIndex")
    var officerNidaVerificationIndex: String?=null,
    @get:JsonProperty("officerEmailAddress")
    var officerEmailAddress: String?=null,
    @get:JsonProperty("verificationStatus")
    var verificationStatus: String?=null,
    @get:JsonProperty("status")
    var status: String?=null,
    @get:JsonProperty("statusDescription")
    var statusDescription: String?=null,
    @get:JsonProperty("FirstName")
    var firstName: String?=null,
    @get:JsonProperty("middleName")
    var middleName: String?=null,
    @get:JsonProperty("lastName")
    var lastName: String?=null,
    @get:JsonProperty("NIN")
    var NIN: String?=null,
    @get:JsonProperty("DOB")
    var DOB: String?=null,
    @get:JsonProperty("Gender")
    var Gender: String?=null
)
