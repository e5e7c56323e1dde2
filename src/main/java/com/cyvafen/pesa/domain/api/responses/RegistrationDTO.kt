/*
 * Holds one registration record from JSON, covering numbers, verification mode, proof document,
 * status and dates, all kept as raw nullable strings.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Key casing is mixed: ProofNumber and ProofDocType start with a capital while the others are
 * camelCase, so each must match the server's spelling exactly. Only description can be reassigned
 * after parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class RegistrationDTO(
        @param:JsonProperty("description") var description: String? = null,

        @param:JsonProperty("finalStatus") val finalStatus: String? = null,

        @param:JsonProperty("customerMsisdn") val customerMsisdn: String? = null,

        @param:JsonProperty("ProofNumber") val proofNumber: String? = null,

        @param:JsonProperty("msisdn") val msisdn: String? = null,

        @param:JsonProperty("verificationMode") val verificationMode: String? = null,

        @param:JsonProperty("changeDate") val changeDate: String? = null,

        @param:JsonProperty("createDate") val createDate: String? = null,

        @param:JsonProperty("ProofDocType") val ProofDocType: String? = null,

        @param:JsonProperty("registrationType") val registrationType: String? = null
)
