package com.cyvafen.pesa.main

import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.VirtualCardListEmailIdsRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardViewRequestParameters
import com.cyvafen.pesa.domain.virtualCard.VirtualCardInteractor
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.notifications.FCMNotificationRepository
import com.cyvafen.pesa.main.notifications.PushNotificationInteractor
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.showErrorDialog

class MainActivity : AppCompatActivity() {

	private fun apiListEmail() {
		val observable = fromServices {
			VirtualCardInteractor(
				api,
				preferences
			).virtualCardListEmailIds(
				VirtualCardListEmailIdsRequestParameters(
					preferences.retrieveToken(),
					vcnEmailListPinCode))
		}
		// The status is compared ignoring case. Any error re-runs this method and repeats the
		// request.
		doAPICall(
			context = this,
			view = findViewById<View>(R.id.loading),
			observable = observable,
			onSuccess =  { response ->
				if (response.status.equals("ok", true))
					fromServices(
						emailListSaved(
							response,
							this
						)
					)
				else
					showErrorDialog(
						response.message ?: getString(R.string.something_went_wrong_please_try_again)
					)
			},
			onSuccessWithError = { message ->
				showErrorDialog(message)
			},
			onError =  {
				apiListEmail()
			}
		)
	}

	fun apiVirtualCardList(pinCode: String, isNavigateToMainScreen : Boolean = true) {
		val observable = fromServices(virtualCardListRequest(pinCode))
		doAPICall(
			context = this,
			view = findViewById<View>(R.id.loading),
			observable = observable,

			onSuccess = { response ->
				if (response.status?.equals("ok", true) == true) {

					var numberOfVirtualCards = 0
					// numberOfVirtualCards is set only by the callback given to
					// virtualCardListSaved, so if that callback has not run by the check below,
					// the count is still 0.
					fromServices(virtualCardListSaved(response) { numberOfVirtualCards = it })

					if (numberOfVirtualCards == 0) {
						fromServices(onNoVirtualCards)
					}

					inMainActivity(
						onMainActivityOpened
					)

				} else {
					// A "failed" status with an empty list means no cards, not an error. A null
					// list fails the == true test and falls through.
					if (response.status?.equals("failed", true) == true && response.virtualCardList?.isEmpty() == true) {
						fromServices(onEmptyVirtualCardList)
						if (isNavigateToMainScreen)
							inMainActivity(onEmptyVirtualCardListNavigate)
					} else
						if (response.errorData?.contains("session", true) == true) {
							VCListInvalidSessionError()
						} else
							showErrorDialog(
								response.message ?: response.errorData ?: getString(R.string.something_went_wrong_please_try_again)
							)
				}
			},
			onSuccessWithError = onVirtualCardListError,
			onError = {
				apiVirtualCardList(pinCode)
			}
		)
	}

	fun apiVirtualCardTransactions(pinCode: String = "") {
		val observable = fromServices(virtualCardTransactionsRequest(pinCode))
		doAPICall(
			context = this,
			view = findViewById<View>(R.id.loading),
			observable = observable,

			onSuccess = { response ->
				if (response.status?.equals("ok", true) == true) {

					fromServices(virtualCardTransactionsSaved(response))

					inMainActivity(
						onTransactionsMainActivity
					)

				} else {
					// When both message and errorData are null, the dialog text is an empty
					// string.
					showErrorDialog(
						response.message ?: (response.errorData ?: "")
					)
				}
			},
			onSuccessWithError = { message ->
				showErrorDialog(message)
			},
			onError = {
				apiVirtualCardTransactions(pinCode)
			}
		)
	}

	private fun apiDeleteVirtualCard(vcnDeletePin : String) {
		val observable = fromServices {
			VirtualCardInteractor(
				api,
				preferences
			).virtualCardDelete(
				VirtualCardViewRequestParameters(
					preferences.retrieveToken(),
					fromServices(virtualCardNumberReader),
					vcnDeletePin
				)
			)
		}
		doAPICall(
			context = this,
			view = findViewById<View>(R.id.loading),
			observable = observable,
			onSuccess =  { response ->
				if (response.status.equals("ok", true))
					showErrorDialog(
						response.message!!,
						onDismiss = confirmVirtualCardDelete(
							this,
							vcnDeletePin
						)
					)
				else
					showErrorDialog(
						response.message ?: (response.errorData ?: "")
					)
			},
			onSuccessWithError = { message ->
				showErrorDialog(message)
			},
			onError =  {
				apiDeleteVirtualCard(vcnDeletePin)
			}
		)
	}

	private fun apiSaveFCMToken() {
		// Nothing is sent until a token has been retrieved.
		if (fromServices(fcmTokenRetrieved)) {
			Log.d("Test", "FCM - TOKEN - RETRIEVED")
			doAPICall(
				context = this,
				view = findViewById<View>(R.id.loading),
				observable = fromServices {
					PushNotificationInteractor(
						api,
						preferences
					).saveFCMDeviceToken(fromServices(fcmTokenForSaving))
				},
				onSuccess = { response ->
					if (response.status != null) {
						fromServices(fcmTokenStored)
						displayGiftBox()
					}
				},
				onSuccessWithError = onFcmTokenError,
				onError = {
					apiSaveFCMToken()
				}
			)
		}
	}

	private fun displayGiftBox() {
		if (fromServices(giftBoxEnabled)) {
			if (fromServices(giftBoxShown)) {
				val isAPIOnTime = if (fromServices(callApiFlag) && CompareDates(
						fromServices(lastCallDate),
						getCurrentTime()) > 0) { true } else { false }

				when {
					fromServices(activePromotionFlag) -> {
						apiCheckActivePromotion()
					}
					isAPIOnTime -> {
						// CALL API
						apiCheckActivePromotion()
					}
					fromServices(newPromotionsFlag) -> {
						// GET PROMOTION DATA
						FCMNotificationRepository(
							fromServices(fcmDatabaseReader)
						).getNotificationByType(
							"NewPromotions", 1
						).forEach {
							// Each notification returned sets its gift box item and opens the
							// dialog, so the dialog opens once per notification.
							fromServices(giftBoxItemAction(it))
							displayGiftBoxDialog()
						}
					}
				}
			}
		}
	}
}
