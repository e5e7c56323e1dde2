/*
 * Holds the vehicle registration pattern: seven to nine uppercase characters ending in three
 * letters.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

const val VEHICLE_REG_NUMBER_PATTERN = "^(?=.{7,9}\$)[A-Z]{1,2}[A-Z0-9]{3,4}[A-Z]{3}\$"
