package com.cyvafen.pesa.domain.transfers

/**
 * A change to a money transfer screen's view state. An interface, as the transfer screens in the
 * sub-packages add their own.
 */
interface PartialState
