/*
 * Forwards each FavoritableCompany it is invoked with into a BehaviorSubject, which also replays
 * the latest company to later subscribers.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.billpay.FavoritableCompany

import io.reactivex.subjects.BehaviorSubject

private class BehaviorOnNext9(private val receiver: BehaviorSubject<FavoritableCompany>) : (FavoritableCompany) -> Unit {
    override fun invoke(company: FavoritableCompany) {
        receiver.onNext(company)
    }
}
