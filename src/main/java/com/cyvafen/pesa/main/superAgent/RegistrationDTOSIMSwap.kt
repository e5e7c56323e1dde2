/*
 * Holds the registration record that sits under registrationDTO in a SIM-swap subscriber entry, as
 * Jackson reads it from JSON. Every field is a nullable string, so dates stay unparsed text.
 */
package com.cyvafen.pesa.main.superAgent

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing, and any missing key becomes null through the
 * defaults. ProofDocType and ProofNumber match capitalised JSON keys exactly.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class RegistrationDTOSIMSwap(
    @param:JsonProperty("description") var description: String? = null,
    @param:JsonProperty("finalStatus") val finalStatus: String? = null,
    @param:JsonProperty("customerMsisdn") val customerMsisdn: String? = null,
    @param:JsonProperty("msisdn") val msisdn: String? = null,
    @param:JsonProperty("verificationMode") val verificationMode: String? = null,
    @param:JsonProperty("changeDate") val changeDate: String? = null,
    @param:JsonProperty("createDate") val createDate: String? = null,
    @param:JsonProperty("ProofDocType") val ProofDocType: String? = null,
    @param:JsonProperty("ProofNumber") val ProofNumber: String? = null,
    @param:JsonProperty("registrationType") val registrationType: String? = null,

    )
