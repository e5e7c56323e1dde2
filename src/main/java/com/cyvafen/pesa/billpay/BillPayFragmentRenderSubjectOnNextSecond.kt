/*
 * Forwards each Boolean it receives to the wrapped BehaviorSubject, which also keeps it as the
 * latest value for later subscribers.
 */
package com.cyvafen.pesa.billpay

import io.reactivex.subjects.BehaviorSubject

internal class BillPayFragmentRenderSubjectOnNextSecond(private val it: BehaviorSubject<Boolean>) : (
    Boolean
) -> Unit {
  override fun invoke(
      it: Boolean
  ) {
    this@BillPayFragmentRenderSubjectOnNextSecond.it.onNext(it)
  }
}
