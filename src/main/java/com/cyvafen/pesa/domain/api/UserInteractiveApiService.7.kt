package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.errors.UserInitiatedRetryBehavior
import com.cyvafen.pesa.domain.api.requests.ContainingSessionToken
import com.cyvafen.pesa.domain.api.requests.DstvAvailableProductsRequest
import com.cyvafen.pesa.domain.api.requests.DstvPackagesRequest
import com.cyvafen.pesa.domain.api.requests.DstvPaymentSubmitRequest
import com.cyvafen.pesa.domain.api.requests.GetDueAmountAndDateRequest
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.responses.ResponseDstvAvailableProducts
import com.cyvafen.pesa.domain.api.responses.ResponseDstvDueAmt
import com.cyvafen.pesa.domain.api.responses.ResponseDstvPaymentSubmit
import com.cyvafen.pesa.domain.api.responses.ResponseGetDueAmountAndDate
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.truncateToken

import io.reactivex.Observable
import io.reactivex.exceptions.CompositeException
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.io.IOException

import retrofit2.HttpException

// Wraps TigoApi: forwards calls and adds user reaction handling, state signalling
// and fresh-token refreshing around them.
class UserInteractiveApiService(
  private val apiService: TigoApi,
  private val userPreferences: UserPreferences
) : TigoApi, NeedsTag by ComposedTag(clazz = UserInteractiveApiService::class) {

  /**
   * A PublishSubject does not replay, so a reaction emitted while no retry behavior is subscribed
   * is lost.
   */
  private val apiErrorReactions = PublishSubject.create<ApiErrorReaction>()
  /**
   * Starts as IDLE so a new subscriber always gets the current state at once.
   */
  override val apiStates = BehaviorSubject.createDefault<ApiState>(IDLE)

  /**
   * These four calls forward directly and emit no apiStates or error reactions.
   */
  override fun getDSTVDueAmount(request: DstvPackagesRequest) = apiService.getDSTVDueAmount(request)

  override fun getAvailableProducts(request: DstvAvailableProductsRequest) = apiService.getAvailableProducts(request)

  override fun getDueAmountAndDate(request: GetDueAmountAndDateRequest) = apiService.getDueAmountAndDate(request)

  override fun dstvPaymentSubmit(request: DstvPaymentSubmitRequest) = apiService.dstvPaymentSubmit(request)

  /**
   * ONGOING is emitted on every subscription to this chain, not just the first.
   */
  private fun <T: Any> Observable<T>.consideringUserReactionsAndSignallingStates(requestType: RequestType) = doOnSubscribe {
    logDebug(tag) { "API operation initiated ('$ONGOING' state emitted)" }
    apiStates.onNext(ONGOING)
  }.doOnError {
    // Both branches build and emit the same ErrorState. Only HttpException and CompositeException
    // are handled inside the try, where an IOException or CompositeException thrown while building
    // or logging the state is printed and swallowed, so no state is emitted for that failure.
    if (it !is HttpException && it !is CompositeException) {
      ErrorState(it, requestType).let {
        logError(tag) { "Error during an API operation occurred ('$it' state emitted)" }
        apiStates.onNext(it)
      }
    } else {
      try {
        ErrorState(it, requestType).let {
          logError(tag) { "Error during an API operation occurred ('$it' state emitted)" }
          apiStates.onNext(it)
        }
      } catch (e: IOException) {
        e.printStackTrace()
      } catch (e: CompositeException) {
        e.printStackTrace()
      }
    }
  }.compose(UserInitiatedRetryBehavior(DEFAULT_NETWORK_SCHEDULER, apiErrorReactions))
    .doOnComplete {
      // Runs only on normal completion. A terminal error skips this, so apiStates keeps the last
      // ErrorState instead of returning to IDLE.
      logDebug(tag) { "API error operation completed, whether successfully or not ('$IDLE' state emitted)" }
      apiStates.onNext(IDLE)
    }

  // T is bound to ContainingSessionToken so withUpdatedToken yields the same request type
  private fun <T: ContainingSessionToken<out T>, R> ensuringFreshTokenIn(parameters: T, requestType: RequestType, apiOperation: (TigoApi, T) -> Observable<R>) =
    Observable.fromCallable { userPreferences.retrieveToken() }
      .doOnNext { logDebug(tag.method("ensuringFreshTokenIn")) { "Updating '$parameters' with refreshed token: '${truncateToken(it)}'" } }
      .concatMap { apiOperation(apiService, parameters.withUpdatedToken(it)) }
      .consideringUserReactionsAndSignallingStates(requestType)

  private fun <T: Any> Observable<T>.consideringUserReactionsAndSignallingStates(requestType: RequestType, parameters: T) = doOnSubscribe {
    logDebug(tag) { "API operation initiated ('$ONGOING' state emitted)" }
    apiStates.onNext(ONGOING)
  }.doOnError {
    if (it !is HttpException && it !is CompositeException) {
      ErrorState(it, requestType).let {
        logError(tag) { "Error during an API operation occurred ('$it' state emitted)" }
        apiStates.onNext(it)
      }
    } else {
      try {
        ErrorState(it, requestType).let {
          logError(tag) { "Error during an API operation occurred ('$it' state emitted)" }
          apiStates.onNext(it)
        }
      } catch (e: IOException) {
        e.printStackTrace()
      } catch (e: CompositeException) {
        e.printStackTrace()
      }
    }
  }.compose(UserInitiatedRetryBehavior(DEFAULT_NETWORK_SCHEDULER, apiErrorReactions))
    .doOnComplete {
      logDebug(tag) { "API error operation completed, whether successfully or not ('$IDLE' state emitted)" }
      apiStates.onNext(IDLE)
    }


  /**
   * Unlike the overloads above, this applies no UserInitiatedRetryBehavior, so errors reach the
   * subscriber without waiting for a user reaction.
   */
  private fun <T: Any> Observable<T>.consideringUserReactionsAndSignallingStatesP2P(requestType: RequestType) = doOnSubscribe {
    logDebug(tag) { "API operation initiated ('$ONGOING' state emitted)" }
    apiStates.onNext(ONGOING)
  }.doOnError {
    if (it !is HttpException && it !is CompositeException) {
      ErrorState(it, requestType).let {
        logError(tag) { "Error during an API operation occurred ('$it' state emitted)" }
        apiStates.onNext(it)
      }
    } else {
      try {
        ErrorState(it, requestType).let {
          logError(tag) { "Error during an API operation occurred ('$it' state emitted)" }
          apiStates.onNext(it)
        }
      } catch (e: IOException) {
        e.printStackTrace()
      } catch (e: CompositeException) {
        e.printStackTrace()
      }
    }
  }.doOnComplete {
      logDebug(tag) { "API error operation completed, whether successfully or not ('$IDLE' state emitted)" }
      apiStates.onNext(IDLE)
    }

  /**
   * The token is read from userPreferences when the chain is subscribed, not when it is built.
   * Each subscription therefore sends the token stored at that moment.
   */
  private fun <T: ContainingSessionToken<out T>, R> ensuringFreshTokenInP2P(parameters: T, requestType: RequestType, apiOperation: (TigoApi, T) -> Observable<R>) =
    Observable.fromCallable { userPreferences.retrieveToken() }
      .doOnNext { logDebug(tag.method("ensuringFreshTokenIn")) { "Updating '$parameters' with refreshed token: '${truncateToken(it)}'" } }
      .concatMap { apiOperation(apiService, parameters.withUpdatedToken(it)) }
      .consideringUserReactionsAndSignallingStatesP2P(requestType)
}
