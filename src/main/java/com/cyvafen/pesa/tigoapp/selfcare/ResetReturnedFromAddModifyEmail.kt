/*
 * Resets the add/modify-email return flag to false, which mutates state shared on Services.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

val ResetReturnedFromAddModifyEmail: (Services) -> Unit =
    { fromServices -> fromServices.cachedReturnedFromAddModifyEmail = false }
