/*
 * Stores the selectedCompany of the view state passed at construction into cachedSelectedCompany
 * on Services when invoked.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.billpay.BillPayViewState

internal class BillPayFragmentRenderSetCachedSelectedCompany(private val it: BillPayViewState) : (
    Services
) -> Unit {
  override fun invoke(
      it: Services
  ) {
    // The labelled this is needed because the parameter named it shadows the stored view state.
    it.cachedSelectedCompany = this@BillPayFragmentRenderSetCachedSelectedCompany.it.selectedCompany
  }
}
