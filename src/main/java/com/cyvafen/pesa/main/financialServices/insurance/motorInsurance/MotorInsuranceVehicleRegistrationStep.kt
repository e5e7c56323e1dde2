/*
 * Lists eight named steps; their declaration order sets each ordinal, and EMPTY comes last.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

enum class MotorInsuranceVehicleRegistrationStep{
    REGISTRATION,
    GET_QUOTE_INPUT_SELECTION,
    VEHICLE_CONFIRMATION,
    PURCHASE,
    UNDER_WRITTER,
    CONFIRMATION,
    TERMS_CONDITIONS,
    EMPTY
}
