/*
 * Wraps a PublishSubject so each invoke emits the given string to its current subscribers.
 */
package com.cyvafen.pesa.onboarding

import io.reactivex.subjects.PublishSubject

class OnNextForwarder(private val subject: PublishSubject<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        subject.onNext(value)
    }
}
