/*
 * Pushes Unit into the given PublishSubject, which reaches only observers already subscribed.
 */
package com.cyvafen.pesa.onboarding

import io.reactivex.subjects.PublishSubject

class EmitUnitToSubject(private val subject: PublishSubject<Unit>) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        subject.onNext(unit)
    }
}
