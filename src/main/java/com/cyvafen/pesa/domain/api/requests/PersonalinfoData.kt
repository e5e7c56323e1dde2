/*
 * Holds a customer's personal and registration profile as Jackson decodes it from JSON. Each
 * property is bound to a fixed JSON key by its annotation, so the Kotlin names and the key names
 * can differ, as when Registration_Status is read into KYCRegisterStatus. PersonalinfoResponse
 * carries this record as its Response payload.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped instead of failing the whole decode. Because every parameter has a
 * default, Kotlin also emits a no-argument constructor. A key that is absent leaves its string
 * null, or false for the three Boolean flags. Dates, prices and percentages stay unparsed strings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PersonalinfoData(
    @JsonProperty("MSISDN")
    var MSISDN: String? = null,
    @JsonProperty("FirstName")
    var firstName: String? = null,
    @JsonProperty("LastName")
    var lastName: String? = null,
    @JsonProperty("FullName")
    var fullName: String? = null,
    @JsonProperty("Gender")
    var GENDER: String? = null,
    @JsonProperty("DOB")
    var DOB: String? = null,
    @JsonProperty("RegisterDate")
    var registerDate: String? = null,
    @JsonProperty("RegisterStatus")
    var registerStatus: String? = null,

    @JsonProperty("Registration_Status")
    var KYCRegisterStatus: String? = null,

    @JsonProperty("CustomerType")
    var customerType: String? = null,
    @JsonProperty("EMAIL")
    var EMAIL: String? = null,
    @JsonProperty("PUK")
    var PUK: String? = null,


    @JsonProperty("RegisterIcon")
    var registerIcon: Boolean? = false,

    @JsonProperty("Address")
    var address: String? = null,
    @JsonProperty("City")
    var city: String? = null,
    @JsonProperty("District")
    var district: String? = null,
    @JsonProperty("Region")
    var region: String? = null,
    @JsonProperty("Nationality")
    var nationality: String? = null,
    @JsonProperty("Country")
    var country: String? = null,
    @JsonProperty("Alternate_No")
    var alternate_No: String? = null,
    @JsonProperty("Proof_Type")
    var proof_Type: String? = null,
    @JsonProperty("CSD_Number")
    var CSD_Number: String? = null,
    @JsonProperty("IPOSharePrice")
    var IPOSharePrice: String? = null,
    @JsonProperty("Proof_No")
    var proof_No: String? = null,
    @JsonProperty("Registered") var registered: Boolean? = false,
    @JsonProperty("Terms_Condition")
    var termsCondition: Boolean? = false,
    @JsonProperty("IPODiscountPercentage")
    var iPODiscountPercentage: String? = null,
    @JsonProperty("IPODiscountMax")
    var iPODiscountMax: String? = null,
    @JsonProperty("NidaId")
    var nidaId: String? = null
)
