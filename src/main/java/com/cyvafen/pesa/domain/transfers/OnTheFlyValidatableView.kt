package com.cyvafen.pesa.domain.transfers

import io.reactivex.Observable

/**
 * Responsible for being aware of any intention that needs validation
 */
interface OnTheFlyValidatableView<T> {

    fun descriptionUpdatedIntentions(): Observable<String>

    /**
     * Amount edits arrive as T, so each screen picks its own amount type.
     */
    fun amountUpdatedIntentions(): Observable<T>
}
