/*
 * Sealed base class for updates that LinkVisaViewState combines through its plus operator.
 */
package com.cyvafen.pesa.domain.linkVisa

sealed class PartialState
