/*
 * Wraps a PublishSubject so that calling this function with a Boolean emits it to the subject's
 * subscribers.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import io.reactivex.subjects.PublishSubject

private class PublishSubjectOnNextReference(private val subject: PublishSubject<Any>) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) = subject.onNext(value)

}
