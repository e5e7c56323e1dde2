/*
 * Bundles one entity's details with lists of its officers, addresses, contacts and documents into
 * a single Jackson-serialized payload.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each member defaults to null, so a list that is never set stays null rather than empty. Callers
 * must handle both cases.
 */
data class EntityDetailsParameters(

        @get:JsonProperty("entityDetails")
        var entityDetails: EntityDetails? = null,
        @get:JsonProperty("entityOfficerDetails")
        var entityOfficerDetails: List<EntityVerifyingOfficer>? = null,
        @get:JsonProperty("entityAddressDetails")
        var entityAddressDetails: List<EntityAddressDetails>? = null,

        @get:JsonProperty("entityContactDetails")
        var entityContactDetails: List<EntityContactDetails>? = null,

        @get:JsonProperty("entityDocumentDetails")
        var entityDocumentDetails: List<EntityDocumentDetails>? = null
)
