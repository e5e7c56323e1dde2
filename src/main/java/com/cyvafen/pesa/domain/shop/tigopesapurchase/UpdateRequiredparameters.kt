/*
 * Partial state carrying package, receiver, levy and total details; fields left out default to
 * null and overwrite earlier values.
 */
package com.cyvafen.pesa.domain.shop.tigopesapurchase

data class UpdateRequiredparameters(
    val packageName : String,
    val receiverName : String ?= null,
    val receiverNumber : String ?= null,
    val levyTax : Double ?= null,
    val total: Double ?= null

) : PartialState()
