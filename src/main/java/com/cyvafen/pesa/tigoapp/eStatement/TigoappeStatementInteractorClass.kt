/*
 * Fetches the eStatement response through a UserInteractiveApiService built from the given API and
 * preferences. It also exposes that service's API state stream for presenters to observe.
 */
package com.cyvafen.pesa.tigoapp.eStatement

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class TigoappeStatementInteractorClass (api: TigoApi,
  private val preferences: UserPreferences) : TigoappeStatementInteractor

{
   private val api = UserInteractiveApiService(api, preferences)

   val getApiStates: Observable<ApiState>
      get() = api.getApiStates

   override fun getSelfcaremenu(): Observable<TigoappeStatementResponse> {
      val hasMultiloginActive = preferences.retrieveIsMerchant()
      return when  {
         // Sends "true" only when the merchant flag is exactly true and the from-self-care flag is
         // exactly false. Any other combination sends "false"; for example, merchant true with
         // from-self-care true sends "false".
         hasMultiloginActive == true &&  preferences.retrieveIsFromSelfCare() == false ->
            api.geteStatement(
               UserInfoParameters(
                  preferences.retrieveToken(),
                  "true"
               )
            ).doOnNext {  }
         else ->
            api.geteStatement(
               UserInfoParameters(
                  preferences.retrieveToken(),
                  "false"
               )
            ).doOnNext {  }
      }
   }
}
