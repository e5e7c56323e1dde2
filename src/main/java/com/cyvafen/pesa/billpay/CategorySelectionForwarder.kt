/*
 * Passes each category it is given into the PublishSubject. Only observers already subscribed at
 * that moment receive it, because a PublishSubject does not replay earlier values.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.billpay.SelectableCategory

import io.reactivex.subjects.PublishSubject

class CategorySelectionForwarder(
        private val subject: PublishSubject<SelectableCategory>) : (SelectableCategory) -> Unit {

    override fun invoke(category: SelectableCategory) = subject.onNext(category)
}
