package com.cyvafen.pesa.tigoapp.personalinfo

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.responses.ResponseResetPinCheckStatus
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.ComingSoonDialog
import com.cyvafen.pesa.tigoapp.TransactionReverse.TransactionReverseDialog
import com.cyvafen.pesa.tigoapp.selfcare.SelfCareInterator

private val IsWakala = { services: Services -> services.getIsWakala }

/**
 * Jackson reads the target type from this subclass's generic argument. DeserializeState passes a
 * new instance on each call.
 */
private class PersonalinfoViewStateType : TypeReference<PersonalinfoViewState>()

private val ClearResetPinCheckStatus = { services: Services -> services.cachedResetPinCheckStatusResponse = null }

private val ReadToken = { services: Services -> services.preferences.retrieveToken() }

/**
 * && binds tighter than ||, so this reads (subscriber and Tigo mobile) or Tigo Pesa or Tigo
 * device. Either of the last two flags alone is enough.
 */
private val IsTigoCustomer = { services: Services ->
  services.getIsSusbscriber && services.getisTigoMobile || services.getisTigoPesa || services.getisTigoDevice
}

internal val IsTigoPesa = { services: Services -> services.getisTigoPesa }

internal val IsTigoDevice = { services: Services -> services.getisTigoDevice }

internal val IsCachedTigoShopMobile = { services: Services -> services.getCachedIsTigoShopMobileServices }

private val ResetPinCheckStatusRequest = { services: Services ->
  val api = services.api;
  val preferences = services.preferences
  SelfCareInterator(api, preferences).resetPinCheckStatus()
}

private fun GoToResetPinScreen(activity: MainActivity) = activity.run {
  val resetProcess = { navigator.goTo(getString(R.string.api_name_reset_pin), null, false) }
  resetProcess()
}

private fun ShowReverseTransactionDialog(fragment: PersonalInformationFragment) = { activity: MainActivity ->
  val context = fragment.requireContext()
  // The third goTo argument keeps its default value
  val navigate = { destination: String -> activity.navigator.goTo(destination, null) }
  activity.showDialog(TransactionReverseDialog(context, navigate))
}

internal val ReadImei = { services: Services -> services.preferences.retrieveIMEI() }

/**
 * The PIN is assigned before apiCancelPinReset runs, so it is already set when that call starts.
 */
private fun PinResetStatusHandler(fragment: PersonalInformationFragment) = { pin: String ->
  fragment.pinResetStausPIN = pin
  fragment.apiCancelPinReset()
}

internal fun CancelPinResetNavigation(fragment: PersonalInformationFragment) = { fragment.fromMainActivity(ResetPinCancelToRoot) }

/**
 * Goes back to the root with depth 1, exactly as ResetPinToRoot does.
 */
private val ResetPinCancelToRoot = { activity: MainActivity ->
  val depth = 1
  val navigator = activity.navigator
  navigator.goToRoot(depth)
}

internal fun ResetPinNavigation(fragment: PersonalInformationFragment) = { fragment.fromMainActivity(ResetPinToRoot) }

private fun ComingSoonShower(activity: MainActivity) = activity.showDialog(ComingSoonDialog(activity))

private val ResetPinToRoot = { activity: MainActivity ->
  val depth = 1
  val navigator = activity.navigator
  navigator.goToRoot(depth)
}

/**
 * Returns a function, so nothing is cached until it is applied to a Services instance.
 */
private fun StoreResetPinCheckStatus(responseResetPinCheckStatus: ResponseResetPinCheckStatus) = { services: Services ->
  services.cachedResetPinCheckStatusResponse = responseResetPinCheckStatus
}

private fun UnrecognizedDialogMessage(viewState: DialogDisplayedViewState) = "Unrecognized DisplayedDialog value: ${viewState.dialog}. No dialog displayed. Incomplete implementation?"

private fun DeserializeState(viewStateJSON: String) = ParserProvider.instance.readValue<PersonalinfoViewState>(viewStateJSON, PersonalinfoViewStateType())
