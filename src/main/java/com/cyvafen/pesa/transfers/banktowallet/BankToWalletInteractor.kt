/*
 * Loads bank lookup data for bank-to-wallet transfers by delegating to a UserInteractiveApiService
 * built from the given API and preferences.
 */
package com.cyvafen.pesa.transfers.banktowallet

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.responses.BanksLookupResponse
import com.cyvafen.pesa.domain.preferences.UserPreferences
import io.reactivex.Observable

class BankToWalletInteractor(
    api: TigoApi,
    private val preferences: UserPreferences
) : com.cyvafen.pesa.domain.transfers.BankToWalletInteractor {
  /**
   * Built once per interactor, so every getBanks call shares the same wrapper and preferences.
   */
  private val interactiveApi = UserInteractiveApiService(api, preferences)

  override fun getBanks(parameters: UserInfoParameters): Observable<BanksLookupResponse> {
    return interactiveApi.getBankDetails(parameters).doOnNext {

    }
  }
}
