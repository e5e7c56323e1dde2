/*
 * Holds one transaction record that Jackson maps from JSON, with each property bound to the key of
 * the same name. Amounts, fee and date stay raw strings, so callers must do any parsing. Only
 * trxDate and transactionFee are var and can be rewritten after mapping.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys not listed are skipped instead of failing the read. A missing text key leaves null and a
 * missing isMoneyOut leaves false, but an explicit JSON null still gives null because its type is
 * Boolean?.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
data class lastTransData(
	@JsonProperty("transactionId") val transactionId:String?=null,
	@JsonProperty("transactionType") val transactionType:String?=null,
	@JsonProperty("sourceMsisdn") val sourceMsisdn:String?=null,
	@JsonProperty("destinationMsisdn") val destinationMsisdn:String?=null,
	@JsonProperty("trxDate") var trxDate:String?=null,
	@JsonProperty("transactionAmount") val transactionAmount:String?=null,
	@JsonProperty("debitAmount") val debitAmount:String?=null,
	@JsonProperty("agentCode") val agentCode:String?=null,
	@JsonProperty("creditAmount") val creditAmount:String?=null,
	@JsonProperty("transactionFee") var transactionFee:String?=null,
	@JsonProperty("serviceCategory") val serviceCategory:String?=null,
	@JsonProperty("brandName") val brandName:String?=null,
	@JsonProperty("status") val status:String?=null,
	@JsonProperty("isMoneyOut")	val	isMoneyOut: Boolean?=false,
	@JsonProperty("transDetails") val transDetails:String?=null
)
