/*
 * Pushes each received Locale into the given PublishSubject; only subscribers already attached
 * receive it.
 */
package com.cyvafen.pesa.onboarding

import io.reactivex.subjects.PublishSubject
import java.util.Locale

internal class LocaleSubjectForwarder(private val subject: PublishSubject<Locale>) : (Locale) -> Unit {
    override fun invoke(locale: Locale) {
        subject.onNext(locale)
    }
}
