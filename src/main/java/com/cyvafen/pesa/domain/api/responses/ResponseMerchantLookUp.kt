/*
 * Holds the decoded merchant lookup reply: identity, type, address, QR and tip settings of one
 * entity, with ErrorCode and ErrorData passed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped and missing ones stay null through the defaults, so callers must
 * null-check every field. EnablePayTip is read as a nullable Int, not a Boolean.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMerchantLookUp(
    @JsonProperty(value = "ErrorCode")
    errorCode : String? = null,

    @JsonProperty(value = "ErrorData")
    errorData : String? = null,

    @JsonProperty(value = "Status")
    val status : String? = null,

    @JsonProperty(value = "Message")
    val message : String? = null,

    @JsonProperty(value = "Ean")
    val ean : String? = null,

    @JsonProperty(value = "EntityMsisdn")
    val entityMsisdn : String? = null,

    @JsonProperty(value = "EntityName")
    val entityName : String? = null,

    @JsonProperty(value = "MerchantType")
    val merchantType : String? = null,

    @JsonProperty(value = "Address")
    val address : String? = null,

    @JsonProperty(value = "QrId")
    val qrId : String? = null,

    @JsonProperty(value = "QrCode")
    val qrCode : String? = null,

    @JsonProperty(value = "EnablePayTip")
    val enablePayTip : Int? = null,

    @JsonProperty(value = "SegmentType")
    val segmentType : String? = null,

    @JsonProperty(value = "DynamicQRId")
    val dynamicQRId : String? = null
) : ApiResponse(errorCode, errorData)
