/*
 * Holds a subscriber record parsed from JSON: plain string fields plus nested SIM, registration
 * and customer objects, each nullable and null when its key is absent. Unlike the other replies
 * here, it does not extend ApiResponse, so it carries no error code or error data of its own.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusSubscriberData(
    @JsonProperty("description")            val description:String?=null,
    @JsonProperty("simDetails")             val simDetails: SIMDetailsSusbcriber?=null,
    @JsonProperty("registrationDTO")        val registrationDTO: RegistrationDTO?=null,
    @JsonProperty("finalStatus")            var finalStatus:String?=null,
    @JsonProperty("approvedDate")           val approvedDate:String?=null,
    @JsonProperty("msisdn")                 val msisdn:String?=null,
    @JsonProperty("name")                   val name:String?=null,
    @JsonProperty("createDate")             val createDate: String?=null,
    @JsonProperty("changeDate")             val changeDate:String?=null,
    @JsonProperty("lastName")               val lastName:String?=null,
    @JsonProperty("customerDetails")        val customerDetails: CustomerDetails?=null,
    @JsonProperty("representationType")     val representationType:String?=null
)
