/*
 * Holds a vehicle's details as strings, each defaulting to empty.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

class Vehicle (
    val regNo:String = "",
    val vehicleMake:String = "",
    val vehicleType:String = "",
    val vehicleYear:String = ""

)
