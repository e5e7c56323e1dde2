/*
 * Forwards each removal result to the PublishSubject, so current subscribers get it and later
 * subscribers do not.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import io.reactivex.subjects.PublishSubject

class RemoveFavoriteResultHandler(
    private val subject: PublishSubject<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        subject.onNext(result)
    }
}
