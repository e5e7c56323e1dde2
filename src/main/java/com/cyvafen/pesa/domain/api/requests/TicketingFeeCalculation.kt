/*
 * Fee-calculation request body whose fields Jackson writes under the PascalCase names in the
 * annotations. sessionToken, serviceId, targetMSISDN and payAmount have no default and must always
 * be supplied. Because the last two follow defaulted parameters, callers that skip any optional
 * field need named arguments. Amounts and ages are held as strings, so no numeric conversion
 * happens here.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class TicketingFeeCalculation(

    @get:JsonProperty("SessionToken")
    var sessionToken: String,


    @get:JsonProperty("ServiceId")
    var serviceId: String,


    @get:JsonProperty("IdentityType")
    var identityType: String? = null,


    @get:JsonProperty("Gender")
    var gender: String? = null,


    @get:JsonProperty("Surname")
    var surname: String? = null,


    @get:JsonProperty("CategoryName")
    var categoryName: String? = null,

    @get:JsonProperty("TShirtSize")
    var tshirtSize: String? = null,


    @get:JsonProperty("Marathon")
    var marathon: String? = null,


    @get:JsonProperty("IdentityNumber")
    var identityNumber: String? = null,


    @get:JsonProperty("SessionId")
    var sessionId: String? = null,


    @get:JsonProperty("FirstName")
    var firstName: String? = null,


    @get:JsonProperty("CollectionPoint")
    var collectionPoint: String? = null,


    @get:JsonProperty("HowFastYouCanRun")
    var howFastYouCanRun: String? = null,


    @get:JsonProperty("Age")
    var age: String? = null,


    @get:JsonProperty("PhoneNumber")
    var phoneNumber: String? = null,


    @get:JsonProperty("CustomerMSISDN")
    var customerMSISDN: String? = null,


    @get:JsonProperty("TargetMSISDN")
    var targetMSISDN: String,


    @get:JsonProperty("PayAmount")
    var payAmount: String,


    @get:JsonProperty("Distance")
    var distance: String? = null
) : ContainingSessionToken<TicketingFeeCalculation> {

    /**
     * Returns a copy with only the token replaced, leaving this instance and every other field
     * unchanged.
     */
    override fun withUpdatedToken(newToken: String): TicketingFeeCalculation = copy(sessionToken = newToken)

    /**
     * Replaces the generated data-class toString so the printout holds just the truncated token
     * and none of the personal fields.
     */
    override fun toString(): String = "TicketingFeeCalculation(sessionToken=${sessionToken.truncateToken()}"
}
