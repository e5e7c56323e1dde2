/*
 * Describes one element of the check response's respData list. It groups a subscriber's SIM
 * details, customer details and the nested RegistrationDTOSIMSwap record as Jackson reads them.
 */
package com.cyvafen.pesa.main.superAgent

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.CustomerDetails
import com.cyvafen.pesa.domain.api.responses.SIMDetailsSusbcriber

/**
 * This class and its registrationDTO each carry a description and a finalStatus, read from
 * separate JSON levels. Here only finalStatus is a var, so it can change after parsing. Unknown
 * keys are ignored and absent ones stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusSubscriberDataSIMSwap(
    @param:JsonProperty("description") val description: String? = null,
    @param:JsonProperty("simDetails") val simDetails: SIMDetailsSusbcriber? = null,
    @param:JsonProperty("registrationDTO") val registrationDTO: RegistrationDTOSIMSwap? = null,
    @param:JsonProperty("finalStatus") var finalStatus: String? = null,
    @param:JsonProperty("approvedDate") val approvedDate: String? = null,
    @param:JsonProperty("customerDetails") val customerDetails: CustomerDetails? = null,
    @param:JsonProperty("representationType") val representationType: String? = null,

    )
