package com.cyvafen.pesa.domain.shop.buybundle

/**
 * A change to the home broadband bundle view state; sealed, so its plus matches every case.
 */
sealed class HBBPartialState
