package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

/**
 * Kept as a lambda to match the message parameter of logError.
 */
val ViewCreatedNoScrollViewMessage: () -> String = { "Implementation error! There is no ScrollView associated with given displayedChild" }
