/*
 * Holds one entity document's details as a mutable Jackson bean. Every property is a nullable var
 * that defaults to null, so an empty instance can be built and then filled field by field.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JsonProperty annotations sit on the getters and set the serialized key names. The start and
 * end dates are plain strings, so no format is checked here.
 */
data class EntityDocumentDetails(
    @get:JsonProperty("entityDocumentType")
    var entityDocumentType: String? = null,
    @get:JsonProperty("entityDocumentNumber")
    var entityDocumentNumber: String? = null,
    @get:JsonProperty("entityDocumentStartDate")
    var entityDocumentStartDate: String? = null,
    @get:JsonProperty("entityDocumentEndDate")
    var entityDocumentEndDate: String? = null,
    @get:JsonProperty("entityDocumentUrls")
    var entityDocumentUrls: List<EntityDocumentUrls>? = null,
    @get:JsonProperty("entityDocumentVerifyStatusDesc")
    var entityDocumentVerifyStatusDesc: String? = null,
    @get:JsonProperty("entityDocumentVerifiedByFN")
    var entityDocumentVerifiedByFN: String? = null,
    @get:JsonProperty("entityDocumentVerifiedByLN")
    var entityDocumentVerifiedByLN: String? = null,
    @get:JsonProperty("entityDocumentVerifiedByNIN")
    var entityDocumentVerifiedByNIN: String? = null,
    @get:JsonProperty("verificationStatus")
    var verificationStatus: String? = null,
    @get:JsonProperty("status")
    var status: String? = null,
    @get:JsonProperty("statusDescription")
    var statusDescription: String? = null,
)
