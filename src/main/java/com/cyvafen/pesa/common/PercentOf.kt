package com.cyvafen.pesa.common

/** The given percent of an amount: percentOf(10000.0, 5.0) is 500.0 (Nivushe's interest on a loan). */
fun percentOf(amount: Double, percent: Double): Double = amount * percent / 100
