/*
 * Reads the maximum description length from a Services receiver's cached parameters, and may
 * return null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

private val MaxDescriptionLengthGetter: Services.() -> Int? = {
    getCachedParameters.getMaximumDescriptionLength
}
