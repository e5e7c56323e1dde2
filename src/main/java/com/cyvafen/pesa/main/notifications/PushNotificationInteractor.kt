/*
 * Sends push-notification requests through a UserInteractiveApiService built from the given
 * TigoApi and UserPreferences. The two promotion calls, redeeming and listing active promotions,
 * pass their parameters straight through. Registering the device token first gathers device and
 * user details from preferences and the Build class.
 */
package com.cyvafen.pesa.main.notifications

import android.os.Build
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.ActivePromotionRequestParameters
import com.cyvafen.pesa.domain.api.requests.DeviceTokenParameters
import com.cyvafen.pesa.domain.api.requests.RedeemPromotionRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseActivePromotion
import com.cyvafen.pesa.domain.api.responses.ResponseFCMDeviceToken
import com.cyvafen.pesa.domain.preferences.UserPreferences
import io.reactivex.Observable

class PushNotificationInteractor(api: TigoApi, private val preferences: UserPreferences) : com.cyvafen.pesa.domain.main.PushNotificationInteractor {
    private val api: UserInteractiveApiService = UserInteractiveApiService(api, preferences)
    override fun redeemPromotions(parameters: RedeemPromotionRequestParameters): Observable<ResponseFCMDeviceToken> =
        api.promotionsRedeem(parameters).doOnNext { }

    override fun activePromotions(parameters: ActivePromotionRequestParameters): Observable<ResponseActivePromotion> =
        api.activePromotion(parameters).doOnNext { }

    /**
     * Builds the registration request. The token, app version and msisdn come from preferences
     * exactly as stored, while IMEI, latitude, longitude, manufacturer, OS version and model are
     * sent as null when empty.
     */
    override fun saveFCMDeviceToken(fcm: String): Observable<ResponseFCMDeviceToken> {
            val appVersion = preferences.retrieveAppVersion()
            val imei = checkIsEmpty(preferences.retrieveIMEI())
            val latitude = checkIsEmpty(preferences.retrieveLatitude())
            val longitude = checkIsEmpty(preferences.retrieveLongitude())
            val manufacturer = checkIsEmpty( Build.MANUFACTURER)
            val osVersion = checkIsEmpty( preferences.retrieveMobileOSVersion())
            val model = checkIsEmpty( Build.MODEL)
            val msisdn = preferences.retrieveMsisdn()
            val notificationToken = preferences.retrieveNotificationToken()


            // Arguments are positional and must follow DeviceTokenParameters' constructor order;
            // the platform is always the literal "Android".
            val parameters = DeviceTokenParameters(notificationToken,manufacturer,model,
                    msisdn,appVersion,imei,latitude,longitude,"Android",osVersion)
        return api.saveFCMDeviceToken(parameters).doOnNext { }
    }
    /**
     * Turns an empty string into null and returns any other string unchanged.
     */
    private fun checkIsEmpty(data : String) : String? {
        return if (data.isEmpty()) {
            null
        } else {
            data
        }
    }
}
