/*
 * Response pairing a receiver number with the receiver's name, both non-null.
 */
package com.cyvafen.pesa.domain.tigoStaff.addFamily

data class SubmitTigoStaffFormResponse(
    val receiverNumber: String,
    val receiverName: String
)
