/*
 * Domain contract for saving a push notification token and for looking up and redeeming
 * promotions, each returning an RxJava Observable.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.api.requests.ActivePromotionRequestParameters
import com.cyvafen.pesa.domain.api.requests.RedeemPromotionRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseActivePromotion
import com.cyvafen.pesa.domain.api.responses.ResponseFCMDeviceToken

import io.reactivex.Observable

interface PushNotificationInteractor {
    /**
     * The FCM token is passed as a plain String; redeemPromotions returns the same response type
     * as this call.
     */
    fun saveFCMDeviceToken(fcmTokenParameters: String): Observable<ResponseFCMDeviceToken>
    fun activePromotions(activePromotionsRequestParameters: ActivePromotionRequestParameters): Observable<ResponseActivePromotion>
    fun redeemPromotions(redeemPromotionsRequestParameters: RedeemPromotionRequestParameters): Observable<ResponseFCMDeviceToken>
}
