/*
 * Describes a salary advance update sent as JSON, with each key fixed by an annotation on the
 * property getter. The session token can be swapped through withUpdatedToken while every other
 * field carries over.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class UpdateSalaryAdvanceRequest(
  /** The SessionToken. */
  @get:JsonProperty("SessionToken")
  var sessionToken: String,

  @get:JsonProperty("Amount")
  var amount: Double,

  @get:JsonProperty("EffectiveFrom")
  var effectiveFrom: String?,

  @get:JsonProperty("Type")
  var type: String?,

  @get:JsonProperty("PayUpto")
  var payUpto: String?,


  @get:JsonProperty("RequestID")
  var requestId: String?,


  @get:JsonProperty("PINCode")
  var PINCode: String?,


  /** The source of the request. */
  @get:JsonProperty("RequestChannel")
  var requestChannel: String? = null
) : ContainingSessionToken<UpdateSalaryAdvanceRequest> {

    /**
     * Returns a new instance made by the data-class copy, so this object keeps its old token.
     */
    override fun withUpdatedToken(newToken: String): UpdateSalaryAdvanceRequest =
        copy(sessionToken = newToken)


    /**
     * Prints only the session token, passed through truncateToken, so the amount, PIN code and
     * other fields never appear in this text.
     */
    override fun toString(): String = "UpdateSalaryAdvanceRequest(sessionToken=${sessionToken.truncateToken()})"
}
