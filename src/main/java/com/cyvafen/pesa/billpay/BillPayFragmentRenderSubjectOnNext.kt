/*
 * Wraps a BehaviorSubject so that each Boolean passed to invoke is emitted to its subscribers
 * through onNext.
 */
package com.cyvafen.pesa.billpay

import io.reactivex.subjects.BehaviorSubject

internal class BillPayFragmentRenderSubjectOnNext(private val it: BehaviorSubject<Boolean>) : (
    Boolean
) -> Unit {
  override fun invoke(
      it: Boolean
  ) {
    this@BillPayFragmentRenderSubjectOnNext.it.onNext(it)
  }
}
