/*
 * Returns sendMoneyAmountRange from the Services' cached parameters each time it is invoked.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal val SendMoneyRangeLookup = { s: Services ->
                            s.getCachedParameters.sendMoneyAmountRange
                          }
