/*
 * Looks up the maximum description length from the cached parameters of the supplied Services.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal val HbbDescriptionMaxLength = { s: Services ->
                        s.getCachedParameters.getMaximumDescriptionLength
                    }
