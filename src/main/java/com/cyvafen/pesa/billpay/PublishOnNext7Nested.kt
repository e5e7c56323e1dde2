/*
 * Forwards each FavoritableCompany into a PublishSubject, which delivers it only to subscribers
 * present at that moment.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.billpay.FavoritableCompany

import io.reactivex.subjects.PublishSubject

private class PublishOnNext7Nested(private val receiver: PublishSubject<FavoritableCompany>) : (FavoritableCompany) -> Unit {
    override fun invoke(company: FavoritableCompany) {
        receiver.onNext(company)
    }
}
