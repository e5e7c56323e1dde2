/*
 * Maps one JSON object onto nineteen nullable String fields with Jackson, each field bound to the
 * key named in its JsonProperty. Field names are grouped by prefix, and every value stays a raw
 * String.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unlisted keys are skipped instead of failing. Every parameter defaults to null, so a listed key
 * that is absent leaves its field null, and a no-argument instance can be built. The fields are
 * var, so they stay changeable after parsing. The data class equals and hashCode compare all
 * nineteen fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class selfcareMenuSettings(
    @JsonProperty("PI_phoneNumber") var PI_phoneNumber:String? = null,
    @JsonProperty("PI_name") var PI_name : String? = null,
    @JsonProperty("PI_DOB") var PI_DOB : String? = null,
    @JsonProperty("PI_emailAddress") var PI_emailAddress : String? = null,
    @JsonProperty("PI_selectedLanguage") var PI_selectedLanguage : String? = null,
    @JsonProperty("TM_accountType") var TM_accountType : String? = null,
    @JsonProperty("TM_registrationDate") var TM_registrationDate : String? = null,
    @JsonProperty("TM_simRegisterStatus") var TM_simRegisterStatus : String? = null,
    @JsonProperty("TM_PUK") var TM_PUK : String? = null,
    @JsonProperty("TP_changeTigoPesaPIN") var TP_changeTigoPesaPIN : String? = null,
    @JsonProperty("TP_TransactionReversal") var TP_TransactionReversal : String? = null,
    @JsonProperty("TP_unbarTigoPesaAccount") var TP_unbarTigoPesaAccount : String? = null,
    @JsonProperty("TP_resetTigoPesaPIN") var TP_resetTigoPesaPIN : String? = null,
    @JsonProperty("TP_eStatement") var TP_eStatement : String? = null,
    @JsonProperty("CS_instantChat") var CS_instantChat : String? = null,
    @JsonProperty("CS_email") var CS_email : String? = null,
    @JsonProperty("CS_facebook") var CS_facebook : String? = null,
    @JsonProperty("CS_twitter") var CS_twitter : String? = null,
    @JsonProperty("CS_instagram") var CS_instagram : String? = null,

)
