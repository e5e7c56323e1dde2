package com.cyvafen.pesa.domain.favorites.migration

/**
 * Told when a device has registered; sameUserAsBefore says whether the number is the one the
 * device was registered to before.
 */
interface OnRegistrationCompleteListener {
    fun onRegistrationComplete(sameUserAsBefore: Boolean)
}
