/*
 * Holds one motor insurance purchase; every field has a default, so callers may pass any subset.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

/**
 * isSelected is the only field that can change after construction.
 */
class Purchase (
    val policyType: String? = "Motor Insurance",
    val insuranceCompany: String = "Milembe",
    val startDate: String? ="25/5/2022",
    val endDate: String? = "25/5/2023",
    val premium: String?= "",
    val paymentType: String ="",
    val amount: Double=0.0,
    val displayAmount: String = "",
    val totalAmount: String? = "",
    var isSelected: Boolean =false
    )
