package com.cyvafen.pesa.domain.shop.tigopesapurchase

/**
 * A change to this screen's view state; sealed, so the view state's plus matches every case.
 */
sealed class PartialState
