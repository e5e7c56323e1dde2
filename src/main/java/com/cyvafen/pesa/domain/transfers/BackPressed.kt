package com.cyvafen.pesa.domain.transfers

/**
 * Signals that back was pressed
 */
class BackPressed : PartialState
