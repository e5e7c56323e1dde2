package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored, so extra server fields do not fail parsing. Some JSON keys map to
 * differently named properties: "Gender" to GENDER, "Registration_Status" to KYCRegisterStatus,
 * "Terms_Condition" to TermsCondition. Every field is nullable. The Boolean flags read false when
 * their key is missing but null when the key is sent as null, so callers must handle both.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PersonalinfoData(
    @JsonProperty("MSISDN")
    var MSISDN: String? = null,
    @JsonProperty("FirstName")
    var FirstName: String? = null,
    @JsonProperty("LastName")
    var LastName: String? = null,
    @JsonProperty("FullName")
    var FullName: String? = null,
    @JsonProperty("Gender")
    var GENDER: String? = null,
    @JsonProperty("DOB")
    var DOB: String? = null,
    @JsonProperty("RegisterDate")
    var RegisterDate: String? = null,
    @JsonProperty("RegisterStatus")
    var RegisterStatus: String? = null,

    @JsonProperty("Registration_Status")
    var KYCRegisterStatus: String? = null,

    @JsonProperty("CustomerType")
    var CustomerType: String? = null,
    @JsonProperty("EMAIL")
    var EMAIL: String? = null,
    @JsonProperty("PUK")
    var PUK: String? = null,


    @JsonProperty("RegisterIcon")
    var RegisterIcon: Boolean? = false,

    @JsonProperty("Address")
    var Address: String? = null,
    @JsonProperty("City")
    var City: String? = null,
    @JsonProperty("District")
    var District: String? = null,
    @JsonProperty("Region")
    var Region: String? = null,
    @JsonProperty("Nationality")
    var Nationality: String? = null,
    @JsonProperty("Country")
    var Country: String? = null,
    @JsonProperty("Alternate_No")
    var Alternate_No: String? = null,
    @JsonProperty("Proof_Type")
    var Proof_Type: String? = null,
    @JsonProperty("CSD_Number")
    var CSD_Number: String? = null,
    @JsonProperty("IPOSharePrice")
    var IPOSharePrice: String? = null,
    @JsonProperty("Proof_No")
    var Proof_No: String? = null,
    @JsonProperty("Registered") var Registered: Boolean? = false,
    @JsonProperty("Terms_Condition")
    var TermsCondition: Boolean? = false,
    @JsonProperty("IPODiscountPercentage")
    var IPODiscountPercentage: String? = null,
    @JsonProperty("IPODiscountMax")
    var IPODiscountMax: String? = null,
    @JsonProperty("NidaId")
    var NidaId: String? = null
)
