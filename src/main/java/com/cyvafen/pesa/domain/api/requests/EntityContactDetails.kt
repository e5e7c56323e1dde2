/*
 * Carries one entity contact record as mutable nullable strings; each @get:JsonProperty puts the
 * JSON name on the getter, so serialized keys match the property names.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Because every parameter defaults to null, Kotlin also generates a no-argument constructor, and
 * absent fields stay null.
 */
data class EntityContactDetails(
    @get:JsonProperty("id")
    var id : String? = null,
    @get:JsonProperty("entityContactType")
    var entityContactType : String? = null,
    @get:JsonProperty("entityContactMobileNo")
    var entityContactMobileNo : String? = null,
    @get:JsonProperty("entityContactEmailAddress")
    var entityContactEmailAddress : String? = null,
    @get:JsonProperty("status")
    var status : String? = null,
    @get:JsonProperty("verificationStatus")
    var verificationStatus : String? = null,
    @get:JsonProperty("entityContactPreferredLanguageId")
    var entityContactPreferredLanguageId : String? = null,
    @get:JsonProperty("statusDescription")
    var statusDescription : String? = null,
)
