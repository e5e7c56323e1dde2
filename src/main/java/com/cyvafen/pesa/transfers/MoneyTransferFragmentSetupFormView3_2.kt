package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

/**
 * The range is taken from cached parameters every time this runs.
 */
internal val MoneyTransferFragmentSetupFormView3_2 = { s: Services ->
                            s.getCachedParameters.sendMoneyAmountRange
                        }
