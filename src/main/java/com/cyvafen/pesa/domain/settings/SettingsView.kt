/*
 * View side of the settings screen: each method exposes a stream of user intentions, and rendered
 * SettingsViewState values come in through ApiAwareRenderingView. Dialog requests share one
 * DisplayDialogIntention stream, whose subclasses carry the chosen device.
 */
package com.cyvafen.pesa.domain.settings

import com.cyvafen.pesa.domain.ApiAwareRenderingView

import io.reactivex.Observable

import kotlin.Unit

interface SettingsView : ApiAwareRenderingView<SettingsViewState> {

    fun changeEmailIntentions(): Observable<ChangeEmailIntention>

    fun changePinIntentions(): Observable<ChangePinIntention>

    fun changeLanguageIntentions(): Observable<ChangeLanguageIntention>

    fun displayDialogIntentions(): Observable<DisplayDialogIntention>

    fun deregisterDeviceIntentions(): Observable<DeregisterDeviceIntention>

    fun deregisterAllDevicesIntentions(): Observable<DeregisterAllDevicesIntention>

    /**
     * Carries no data; only the moment of each emission matters.
     */
    fun pinChangeSuccessConsumed(): Observable<Unit>

}
