/*
 * Plain holder of bill details as mutable nullable strings, each defaulting to null, so an
 * instance can start empty and be filled field by field.
 */
package com.cyvafen.pesa.domain.api.requests

data class GovermentQRCodeTag(
    var billRsv01: String? = null,
    var institutionName: String? = null,
    var amount: String? = null,
    var shortCode: String? = null,
    var billExprDt: String? = null,
    var billReference: String? = null,
    var opType: String? = null,
    var billCcy: String? = null,
    var billPayOpt: String? = null,
    var payerName: String? = null,
    var govementMessage: String? = null,
)
