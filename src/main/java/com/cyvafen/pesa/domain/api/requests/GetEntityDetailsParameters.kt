/*
 * Holds an action and an entity account number for JSON; as a plain class it defines its own
 * equality, hash and text over both fields.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class GetEntityDetailsParameters(
    @get:JsonProperty("action")
    val action: String,
    @get:JsonProperty("entityAccountNumber")
    val entityAccountNumber: String
) {

    /**
     * Equal only when both action and entityAccountNumber match; the same object returns true at
     * once.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetEntityDetailsParameters) return false

        if (action != other.action) return false
        if (entityAccountNumber != other.entityAccountNumber) return false

        return true
    }

    /**
     * Combines the two field hashes as 31 * action + account, so equal objects hash alike; hashes
     * 97 and 49 give 31 * 97 + 49 = 3056, and large results wrap on Int overflow.
     */
    override fun hashCode(): Int {
        var result = action.hashCode()
        result = 31 * result + entityAccountNumber.hashCode()
        return result
    }

    override fun toString(): String {
        return "GetEntityDetailsParameters(action=$action, entityAccountNumber=$entityAccountNumber)"
    }
}
