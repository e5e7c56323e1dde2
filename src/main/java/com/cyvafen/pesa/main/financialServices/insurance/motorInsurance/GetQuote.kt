/*
 * Holds a quote label and a flag for whether the user has selected it.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

class GetQuote(
    var title: String = "",
    var isSelected:Boolean = false
)
