/*
 * Reads the cached maximum description length, which may be null, from the cached parameters in
 * Services.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

object ViewCreatedMaximumDescriptionLength : (Services) -> Int? by { it.getCachedParameters.getMaximumDescriptionLength }
