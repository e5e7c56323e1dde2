/*
 * Request body that sends a list of MSISDN entities under a session token, which copy can replace.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

/**
 * Getter annotations set the JSON keys, so property names can differ from wire names; for example,
 * entities is sent as TigoEntities.
 */
data class EntitiesRequestParameters (
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("MSISDN")
    val msisdn: String? = null,
    @get:JsonProperty("TigoEntities")
    val entities: List<Entity>? = null
) : ContainingSessionToken<EntitiesRequestParameters> {

    override fun withUpdatedToken(newToken: String): EntitiesRequestParameters {
        return copy(sessionToken = newToken)
    }

    override fun toString(): String {
        return "EntitiesRequestParameters(sessionToken='${sessionToken.truncateToken()}', msisdn=$msisdn, entities=$entities)"
    }
}
