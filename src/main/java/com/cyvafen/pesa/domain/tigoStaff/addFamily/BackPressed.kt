package com.cyvafen.pesa.domain.tigoStaff.addFamily

/**
 * Signals that back was pressed
 */
class BackPressed : PartialState
