/*
 * Holds a session identifier and partner name as one immutable value.
 */
package com.cyvafen.pesa.main.financialServices.loans

data class JumoConfig(val sessionId: String, val partnerName: String)
