/*
 * Contract for the personal-info screen: it renders PersonalinfoViewState through
 * ApiAwareRenderingView and exposes each user action, such as PIN, email or language changes,
 * device deregistration and dialog requests, as its own Observable stream of intentions for a
 * subscriber to consume.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import com.cyvafen.pesa.domain.settings.ChangeEmailIntention
import com.cyvafen.pesa.domain.settings.ChangeLanguageIntention
import com.cyvafen.pesa.domain.settings.ChangePinIntention
import com.cyvafen.pesa.domain.settings.DeregisterAllDevicesIntention
import com.cyvafen.pesa.domain.settings.DeregisterDeviceIntention

import io.reactivex.Observable

interface PersonalinfoView: ApiAwareRenderingView<PersonalinfoViewState> {
    fun deregisterAllDevicesIntentions(): Observable<DeregisterAllDevicesIntention>
    fun pinChangeSuccessConsumed(): Observable<Unit>

    fun changePinIntentions(): Observable<ChangePinIntention>
    fun deregisterDeviceIntentions(): Observable<DeregisterDeviceIntention>
    fun changeEmailIntentions(): Observable<ChangeEmailIntention>
    fun changeLanguageIntentions(): Observable<ChangeLanguageIntention>
    fun displayDialogIntentions(): Observable<DisplayDialogIntention>
}
