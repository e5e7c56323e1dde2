/*
 * Returns the maximum description length from the cached parameters of the given Services.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal val DescriptionMaxLength = { s: Services ->
                        s.getCachedParameters.getMaximumDescriptionLength
                    }
