/*
 * Memberless marker type implemented by the summary, result and validation states.
 */
package com.cyvafen.pesa.domain.tigoStaff.addFamily

interface PartialState
