/*
 * Holds product fields as nullable mutable strings, each defaulting to null, so amounts and
 * currencies stay unparsed text.
 */
package com.cyvafen.pesa.main.ticketing

data class Product(
        var distance: String? = null,
        var amountInUsd:   String? = null,
        var currency: String? = null,

        var targetMsisdn: String? = null,
        var marathon: String? = null,
        var amountInTsh:   String? = null,
        var amountInUsdToDisplay: String? = null,
        var currencyToDisplay: String? = null
)
