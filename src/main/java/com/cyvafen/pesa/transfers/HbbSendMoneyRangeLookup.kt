/*
 * Returns sendMoneyAmountRange from the cached parameters held by the given Services.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal val HbbSendMoneyRangeLookup = { s: Services ->
                            s.getCachedParameters.sendMoneyAmountRange
                        }
