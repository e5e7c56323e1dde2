/*
 * Drives the settings screen in an intent-and-state style. User taps and dialog callbacks are
 * pushed into one PublishSubject per intention. Each subject is exposed read-only to the
 * SettingsPresenter, which is bound in onResume. The presenter answers with SettingsViewState
 * objects, which render() draws in a fixed order: the top section, account info, the device list,
 * any requested dialog and then the API loading or error state. The state can be rebuilt from a
 * JSON string through deserializeState, and createPresenter wires the presenter to an interactor
 * built from the app services.
 */
package com.cyvafen.pesa.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.IdleState
import com.cyvafen.pesa.domain.api.OngoingState
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.settings.ChangeEmailDisplayedViewState
import com.cyvafen.pesa.domain.settings.ChangeEmailIntention
import com.cyvafen.pesa.domain.settings.ChangeLanguageDisplayedViewState
import com.cyvafen.pesa.domain.settings.ChangeLanguageIntention
import com.cyvafen.pesa.domain.settings.ChangePinDisplayedViewState
import com.cyvafen.pesa.domain.settings.ChangePinIntention
import com.cyvafen.pesa.domain.settings.DeregisterAllDevicesIntention
import com.cyvafen.pesa.domain.settings.DeregisterAllDevicesViewState
import com.cyvafen.pesa.domain.settings.DeregisterDeviceIntention
import com.cyvafen.pesa.domain.settings.DeregisterDeviceViewState
import com.cyvafen.pesa.domain.settings.DialogDisplayedViewState
import com.cyvafen.pesa.domain.settings.DisplayDeregisterDeviceIntention
import com.cyvafen.pesa.domain.settings.DisplayDialogIntention
import com.cyvafen.pesa.domain.settings.DisplayInfoDeviceIntention
import com.cyvafen.pesa.domain.settings.DisplayedDialog
import com.cyvafen.pesa.domain.settings.InfoDeviceDisplayedViewState
import com.cyvafen.pesa.domain.settings.SettingsPresenter
import com.cyvafen.pesa.domain.settings.SettingsView
import com.cyvafen.pesa.domain.settings.SettingsViewState
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.restart
import com.cyvafen.pesa.restartApp
import com.cyvafen.pesa.show
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class SettingsFragment : RxFragment<SettingsView, SettingsViewState>(), SettingsView {

    private val tag = Tag(Layer.VIEW, this)

    /**
     * PublishSubject keeps no history, so an intention emitted before the presenter subscribes is
     * dropped and never replayed.
     */
    private val displayDialogIntentions: PublishSubject<DisplayDialogIntention> = PublishSubject.create()
    private val deregisterDeviceIntentions: PublishSubject<DeregisterDeviceIntention> = PublishSubject.create()
    private val deregisterAllDevicesIntentions: PublishSubject<DeregisterAllDevicesIntention> = PublishSubject.create()
    /**
     * Emits Unit once the user closes the PIN-changed success dialog, so the presenter can clear
     * that dialog from the state.
     */
    private val pinChangeSuccessConsumedIntentions: PublishSubject<Unit> = PublishSubject.create()
    private val changeEmailIntentions: PublishSubject<ChangeEmailIntention> = PublishSubject.create()
    private val changeLanguageIntentions: PublishSubject<ChangeLanguageIntention> = PublishSubject.create()
    private val changePinIntentions: PublishSubject<ChangePinIntention> = PublishSubject.create()
    /**
     * Fed by the error dialog that handleApiState shows, carrying the reaction the user picked.
     */
    private val apiErrorReactionIntentions: PublishSubject<ApiErrorReaction> = PublishSubject.create()

    /**
     * A single wrapper is shared across renders, so that an idle or ongoing state can dismiss an
     * error dialog that an earlier ErrorState opened.
     */
    private val apiErrorDialog: DismissableDialog<ApiErrorReactionDialog> = DismissableDialog()

    /**
     * The getter builds a new lambda on every access. The anonymous TypeReference keeps the full
     * generic type for the shared parser, which turns the saved string back into a
     * SettingsViewState.
     */
    override val deserializeState: (String) -> SettingsViewState
        get() = {
            ParserProvider.instance.readValue(it, object : TypeReference<SettingsViewState>() {})
        }

    override val createPresenter: (savedState: SettingsViewState?) -> RxPresenter<SettingsView, SettingsViewState>
        get() = {
            SettingsPresenter(
                scheduler = AndroidSchedulers.mainThread(),
                interactor = fromServices {
                    // The restarter lambdas go through inMainActivity, so they only act while the
                    // fragment is hosted by the main activity; the pinLength passed here comes
                    // from the same integer resource as pinCodeLength below.
                    SettingsInteractor(
                        preferences = preferences,
                        api = api,
                        supportedLocales = getCachedParameters.supportedLocales,
                        appRestarter = { inMainActivity { restartApp() } },
                        activityRestarter = { inMainActivity { restart() } },
                        pinLength = resources.getInteger(R.integer.pinLength)
                    )
                },

                pinCodeMask = resources.getString(R.string.pin_char).firstOrNull()
                    ?: '*', // falls back to '*' when the resource is empty
                pinCodeLength = resources.getInteger(R.integer.pinLength)
            )
        }

    /**
     * A null dialogDisplayedViewState leaves whatever dialog is open untouched. A non-null one
     * either shows the dialog built for it or dismisses the current one.
     */
    override fun render(viewState: SettingsViewState) {
        renderTopSection(viewState)
        renderAccountInfo(viewState)
        renderDeviceList(viewState)

        viewState.dialogDisplayedViewState?.let { displayedDialog: DialogDisplayedViewState ->
            inMainActivity {
                // Falls through to dismissDialog when getDialogFor yields null, which happens when
                // the dialog field is null or has no matching branch.
                getDialogFor(displayedDialog)?.let { showDialog(it) } ?: dismissDialog()
            }
        }

        renderApiState(viewState.currentApiState)
    }

    private fun renderTopSection(viewState: SettingsViewState) {
        // An empty email string is replaced by the email_not_set text rather than leaving the
        // field blank.
        requireView().findViewById<TextView>(R.id.email).text =
            if (viewState.email.isEmpty()) getString(R.string.email_not_set) else viewState.email
        // Listeners are set again on every render, and setOnClickListener replaces the previous
        // listener, so repeated renders do not stack handlers.
        requireView().findViewById<Button>(R.id.change_email).setOnClickListener {
            displayDialogIntentions.onNext(
                DisplayDialogIntention(DisplayedDialog.CHANGE_EMAIL)
            )
        }

        requireView().findViewById<TextView>(R.id.language).setText(SupportedLanguages.getDisplayNameFor(
            viewState.language
        ))
        requireView().findViewById<Button>(R.id.change_language).setOnClickListener {
            displayDialogIntentions.onNext(
                DisplayDialogIntention(DisplayedDialog.CHANGE_LANGUAGE)
            )
        }

        requireView().findViewById<TextView>(R.id.pin).text = viewState.pin
        requireView().findViewById<Button>(R.id.change_pin).setOnClickListener {
            displayDialogIntentions.onNext(
                DisplayDialogIntention(DisplayedDialog.CHANGE_PIN)
            )
        }
    }

    private fun renderAccountInfo(viewState: SettingsViewState) {
        requireView().findViewById<TextView>(R.id.receiver).text = viewState.fullName
        requireView().findViewById<TextView>(R.id.msisdn).text = viewState.msisdn
        requireView().findViewById<TextView>(R.id.registration_date).text = viewState.registrationDate
    }

    private fun renderDeviceList(viewState: SettingsViewState) {
        // The count is formatted into the heading; for example, three devices produce
        // list_of_devices filled with 3.
        requireView().findViewById<TextView>(R.id.devices_list_category).text =
            getString(R.string.list_of_devices, viewState.deviceList.devices.size)

        requireView().findViewById<DevicesListView>(R.id.devices_list).render(viewState.deviceList.devices)
    }

    /**
     * Only ErrorState hands the error to handleApiState, which also receives the loading view, the
     * reaction subject and the shared dialog; the idle and ongoing states just toggle the loader
     * and close any error dialog.
     */
    private fun renderApiState(apiState: ApiState) {
        when (apiState) {
            is IdleState -> {
                hide(requireView().findViewById(R.id.loading))
                apiErrorDialog.dismiss()
            }
            is OngoingState -> {
                show(requireView().findViewById(R.id.loading))
                apiErrorDialog.dismiss()
            }
            is ErrorState -> {
                requireView().findViewById<FrameLayout>(R.id.loading).visibility = View.GONE
                context.handleApiState(
                    tag.method("renderApiState"),
                    apiState,
                    requireView().findViewById<FrameLayout>(R.id.loading),

                    apiErrorReactionIntentions,
                    dialog = apiErrorDialog
                )
            }
        }
    }

    /**
     * Each branch casts to the subclass that matches the enum value, so a state whose dialog field
     * and class disagree throws ClassCastException. Each dialog's callback pushes its input into
     * the matching subject rather than acting directly.
     */
    private fun getDialogFor(viewState: DialogDisplayedViewState): Dialog? =
        when (viewState.dialog) {
            DisplayedDialog.CHANGE_EMAIL -> {
                val content = (viewState as ChangeEmailDisplayedViewState).content
                ChangeEmailDialog(requireContext(), content) { newEmail: String, repeatedEmail: String ->
                    changeEmailIntentions.onNext(ChangeEmailIntention(newEmail = newEmail,
                        repeatedEmail = repeatedEmail))
                }
            }
            DisplayedDialog.CHANGE_LANGUAGE -> {
                // This local name shadows the parameter with the cast type, so the lines below can
                // read supportedLocales and currentLanguage.
                val viewState = (viewState as ChangeLanguageDisplayedViewState)
                ChangeLanguageDialog(requireContext(), viewState.supportedLocales, viewState.currentLanguage) {
                    changeLanguageIntentions.onNext(ChangeLanguageIntention(it))
                }
            }
            DisplayedDialog.CHANGE_PIN -> {
                val content = (viewState as ChangePinDisplayedViewState).content
                ChangePinDialog(requireContext(), content) { oldPin: String, newPin: String, repeatedPin: String ->
                    changePinIntentions.onNext(ChangePinIntention(oldPin, newPin, repeatedPin))
                }
            }
            DisplayedDialog.INFO_DEVICE -> {
                val device = (viewState as InfoDeviceDisplayedViewState).device
                InfoDeviceDialog(requireContext(), device) {
                    // The info dialog does not open the deregistration dialog itself; it asks the
                    // presenter through displayDialogIntentions, and the next state brings that
                    // dialog.
                    displayDialogIntentions.onNext(DisplayDeregisterDeviceIntention(it))
                }
            }
            DisplayedDialog.DEREGISTER_DEVICE -> {
                val pin = (viewState as DeregisterDeviceViewState).pin
                DeregisterDeviceDialog(
                    requireContext(),
                    pin, R.string.device_deregistration, R.string.to_deregister_device_enter_your_pin
                ) {
                    // The cast above smart-casts viewState, so its device can be read here along
                    // with the PIN the user entered.
                    deregisterDeviceIntentions.onNext(
                        DeregisterDeviceIntention(
                            device = viewState.device,
                            pin = it
                        )
                    )
                }
            }
            DisplayedDialog.DEREGISTER_ALL -> {
                val pin = (viewState as DeregisterAllDevicesViewState).pin
                // Reuses the single-device dialog class, with the all-devices title and prompt
                // strings.
                DeregisterDeviceDialog(
                    requireContext(), pin,
                    R.string.all_devices_deregistration, R.string.to_deregister_all_devices_enter_your_pin
                ) {
                    deregisterAllDevicesIntentions.onNext(DeregisterAllDevicesIntention(it))
                }
            }
            DisplayedDialog.PIN_CHANGED_SUCCESSFULLY -> {
                PinChangeSuccessDialog(requireContext()) {
                    pinChangeSuccessConsumedIntentions.onNext(Unit)
                }
            }
            else -> {
                // This is a *development* issue
                if (viewState.dialog != null) {
                    // Logs only a non-null value that no branch handles; a null dialog returns
                    // null quietly.
                    logError(tag.method("getDialogFor")) { "Unrecognized DisplayedDialog value: ${viewState.dialog}. No dialog displayed. Incomplete implementation?" }
                }
                null
            }
        }

    /**
     * attachToRoot is false because the fragment manager attaches the inflated view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.settings_fragment, container, false)

    override fun onResume() {
        super.onResume()

        // Binding comes before the listeners are set below, so taps made after resume reach a
        // subscribed presenter.
        presenter.bindIntentions(this)

        requireView().findViewById<TextView>(R.id.deregister_all).setOnClickListener {
            displayDialogIntentions.onNext(DisplayDialogIntention(DisplayedDialog.DEREGISTER_ALL))
        }
        // A device row's view button opens the info dialog for that device through the presenter.
        requireView().findViewById<DevicesListView>(R.id.devices_list).viewButtonClickListener = {
            displayDialogIntentions.onNext(DisplayInfoDeviceIntention(it))
        }

        inMainActivity {
            setUpToolbar(
                ToolbarSetup(titleId = R.string.settings, visible = true),
                Navigator.SELFCARE_TAB
            )
        }
    }

    /**
     * Always returns true after goToRoot, so back presses never reach the default handling.
     */
    override fun onBackPressed(): Boolean {
        goToRoot()
        return true // back was consumed by this Fragment
    }

    /**
     * hide() wraps the subject so that callers can only observe it and cannot cast it back to push
     * events.
     */
    override fun displayDialogIntentions(): Observable<DisplayDialogIntention> =
        displayDialogIntentions.hide()

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> =
        apiErrorReactionIntentions.hide()

    override fun deregisterDeviceIntentions(): Observable<DeregisterDeviceIntention> =
        deregisterDeviceIntentions.hide()

    override fun deregisterAllDevicesIntentions(): Observable<DeregisterAllDevicesIntention> =
        deregisterAllDevicesIntentions.hide()

    override fun changeEmailIntentions(): Observable<ChangeEmailIntention> =
        changeEmailIntentions.hide()

    override fun changeLanguageIntentions(): Observable<ChangeLanguageIntention> =
        changeLanguageIntentions.hide()

    override fun changePinIntentions(): Observable<ChangePinIntention> =
        changePinIntentions.hide()

    override fun pinChangeSuccessConsumed(): Observable<Unit> =
        pinChangeSuccessConsumedIntentions.hide()
}
