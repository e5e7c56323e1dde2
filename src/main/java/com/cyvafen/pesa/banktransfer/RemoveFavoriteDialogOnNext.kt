/*
 * Wraps a PublishSubject<Boolean> as a function whose calls forward each value to the subject's
 * onNext.
 */
package com.cyvafen.pesa.banktransfer

import io.reactivex.subjects.PublishSubject

class RemoveFavoriteDialogOnNext(subject: PublishSubject<Boolean>) : Function1<Boolean, Unit>
    by subject::onNext
