/*
 * Runs onboarding as a reactive state machine, from fetching parameters through optional language
 * selection, version checks and registration to login. Partial states from the steps, API
 * activity, step failures, SMS codes and user input are merged and folded with scan into
 * OnboardingState values, which are published through a BehaviorSubject. After each folded state,
 * unless execution is paused, the step that last emitted picks and runs the next step through a
 * selector wired in init. User actions are validated at once and returned to the caller, while
 * their effect is queued until the API is idle. The pipeline is built by getStatesMergedWith on
 * each call until begin has set the started flag.
 */
package com.cyvafen.pesa.domain.onboarding

import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.errors.OnboardingException
import com.cyvafen.pesa.domain.onboarding.migration.LegacyRegistrationPreferences
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCredentials
import com.cyvafen.pesa.domain.onboarding.states.OnboardingPartialState
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.domain.onboarding.steps.FetchParametersStep
import com.cyvafen.pesa.domain.onboarding.steps.HeadersEnrichmentRegistrationStep
import com.cyvafen.pesa.domain.onboarding.steps.LoadLegacyPreferencesStep
import com.cyvafen.pesa.domain.onboarding.steps.LogUserInStep
import com.cyvafen.pesa.domain.onboarding.steps.OnboardingStep
import com.cyvafen.pesa.domain.onboarding.steps.RegistrationConfirmationStep
import com.cyvafen.pesa.domain.onboarding.steps.RegistrationStep
import com.cyvafen.pesa.domain.onboarding.steps.SelectLanguageStep
import com.cyvafen.pesa.domain.onboarding.steps.VersionsVerificationStep
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.AuthenticationCodeValidator
import com.cyvafen.pesa.domain.validation.NonEmptyStringRule
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.TermsAndConditionsValidator
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.domain.validation.Validator
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.onboarding.states.apiStateChangedTo
import com.cyvafen.pesa.domain.onboarding.states.receivedOnboardingError
import com.cyvafen.pesa.domain.onboarding.states.codeFetched
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logWarning
import com.cyvafen.pesa.domain.toDiff
import com.cyvafen.pesa.domain.type

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.Locale

class OnboardingInteractor(
        private val dependencies: OnboardingDependencies
) {

    private val tag = Tag(Layer.INTERACTOR, this)
    /**
     * Holds only the user-command subscription created in getStatesMergedWith, and dispose()
     * releases it.
     */
    private val subscriptions = CompositeDisposable()
    /**
     * Shared by all API-backed steps; its getApiStates stream is mapped into partial states, and
     * each command waits until the state's currentApiState reports IDLE.
     */
    private val api = UserInteractiveApiService(
            apiService = dependencies.api,
            userPreferences = dependencies.userPreferences)

    /**
     * Replaced with a [PhoneNumberValidator] once parameters are fetched.
     */
    private var phoneNumberValidator: Validator<String> = object: Validator<String>(NonEmptyStringRule()) {

        // Applies only the base non-empty rule and logs an error on every call, so any phone
        // number validated before parameters arrive still gets a result but leaves a visible
        // trace.
        override fun validate(value: String?): ValidationResult {
            val result = super.validate(value)
            logError(tag.method("validate")) {
                "Implementation error! Phone number validator has never been initialized. It" +
                " should have been created once parameters were fetched." +
                "Phone number '$value' will be validated for not being an empty string" +
                " (disregarding its length and format)."
            }
            return result
        }
    }
    private var pinCodeValidator = PinValidator(dependencies.pinLength)
    private val authenticationCodeValidator = AuthenticationCodeValidator()
    private val termsAndConditionsAcceptanceValidator = TermsAndConditionsValidator()
    /**
     * PublishSubject, so codes emitted before the pipeline subscribes are not replayed; fed by at
     * most one SmsCodeProcessor.
     */
    private val smsCodes: PublishSubject<String> = PublishSubject.create()

    /**
     * Set once the SMS code processor has been created, so that only one feeds [smsCodes].
     */
    private var smsCodeProcessorCreated = false

    /**
     * Each step is built with this interactor; its successor is assigned later in init through
     * goTo, and getAllSteps merges their partial states.
     */
    private val fetchParameters = FetchParametersStep(
            interactor = this,
            api = api,
            parametersPersister = dependencies.parametersPersister)

    private val loadLegacyPreferences = LoadLegacyPreferencesStep(
            interactor = this,
            legacyPreferencesLoader = dependencies.legacyRegistrationPreferencesLoader)

    private val selectLanguage = SelectLanguageStep(
            interactor = this,
            preferences = dependencies.userPreferences)

    /**
     * A lambda, so the version is read from dependencies when the step asks for it rather than
     * once here.
     */
    private val versionsVerification = VersionsVerificationStep(
            interactor = this,
            currentVersionRetriever = { dependencies.appVersion })

    internal val logUserIn = LogUserInStep(
            interactor = this,
            api = api,
            preferences = dependencies.userPreferences)

    private val headersEnrichmentRegistration = HeadersEnrichmentRegistrationStep(
            interactor = this,
            dependencies = dependencies,
            api = api)

    internal val registration = RegistrationStep(
            interactor = this,
            dependencies = dependencies,
            api = api)

    private val registrationConfirmation = RegistrationConfirmationStep(
            interactor = this,
            dependencies = dependencies,
            api = api)

    /**
     * Fed by onFailure and mapped to receivedOnboardingError partial states once the pipeline
     * exists.
     */
    private val onboardingExceptions: PublishSubject<OnboardingException> = PublishSubject.create()

    /**
     * Relay for every observable passed to getStatesMergedWith, so input from several callers
     * lands in one stream; under RxJava rules, completion or error from any of those sources
     * terminates this subject for all of them.
     */
    private val userInputOutcome: PublishSubject<OnboardingPartialState> = PublishSubject.create()

    /**
     * Seed of the scan and the state handed to the first step in begin.
     */
    private val INITIAL_STATE = OnboardingState(viewState = OnboardingViewState())

    private val cachedStates: BehaviorSubject<OnboardingState> = BehaviorSubject.create()

    /**
     * Each command is a lambda whose receiver is the first cached state seen with an idle API.
     */
    private val userCommands: PublishSubject<OnboardingState.() -> Unit> = PublishSubject.create()

    /**
     * Latest onboarding state, replayed to new subscribers.
     */
    fun getCachedStates()
            : BehaviorSubject<OnboardingState> {

        return cachedStates
    }

    /**
     * Reducer for scan: applies the incoming partial state to the current one via plus and logs
     * the diff between the old and new state.
     */
    private val updateState: OnboardingState.(OnboardingPartialState) -> OnboardingState = {
        update ->

        update.plus(this).also {
            newState ->

            logDebug(tag.method("updateState")) {
                "State update [${update.name}] performed, resulting in the change:\n" +
                        toDiff(deflated = this, inflated = newState)
            }
        }
    }

    /**
     * Updated whenever a step emits, and read after every folded state, whatever its source. So an
     * API, error, code or input update also re-runs this step's selector, and only pauseExecution
     * holds that back.
     */
    private var lastExecutedOnboardingStep: OnboardingStep? = null

    private var hasOnboardingBegan = false

    /**
     * Merges the outcome of user input with the states produced by the
     * [onboarding steps][OnboardingStep], API interactions, errors and fetched codes, and feeds
     * the result into the [cached states][cachedStates].
     *
     * Once the onboarding has begun, further calls only subscribe the new user input and return
     * the cached states.
     */
    fun getStatesMergedWith(userInputOutcome: Observable<OnboardingPartialState>)
            : Observable<OnboardingState> {

        // Subscribed on every call, even after onboarding has begun, so later screens can add
        // their input to the same stream.
        userInputOutcome.subscribe(this.userInputOutcome)

        if(hasOnboardingBegan) {

            return cachedStates
        }
        // Each external source is mapped to a partial state so all of them can be folded by the
        // same reducer.
        val apiInteractions = api.getApiStates.map(::apiStateChangedTo)
        val triggeredExceptions = onboardingExceptions.map(::receivedOnboardingError)
        val codeFetching = smsCodes.map(::codeFetched)
        // Steps emit pairs of step and partial state; the step is recorded as the last executed
        // one before it is dropped.
        val partialStates = getAllSteps()
                .map(OnboardingStep::getPartialStates)
                .let { Observable.merge(it) }
                .doOnNext { (step) ->

                    lastExecutedOnboardingStep = step
                }
                .map { (_, partialState) ->

                    partialState
                }
                .mergeWith(this.userInputOutcome)
                .mergeWith(apiInteractions)
                .mergeWith(triggeredExceptions)
                .mergeWith(codeFetching)

        // scan emits INITIAL_STATE first; at that point no step has emitted yet, so no selector
        // runs for it.
        partialStates.scan(
                INITIAL_STATE, updateState).doOnNext { state ->

            if (!state.pauseExecution) {

                // For example, once fetchParameters has emitted and the state is not paused, its
                // selector returns loadLegacyPreferences, which is executed with the same state.
                lastExecutedOnboardingStep?.chooseNextStepGiven?.invoke(state)
                        ?.let { step ->

                            logDebug(tag) {
                                "About to execute ${type(step)}" +
                                        (lastExecutedOnboardingStep?.let { " (having completed" +
                                                " ${type(it)})" } ?: "")
                            }

                                // Runs synchronously inside doOnNext, before the state reaches
                                // cachedStates.
                                step.execute(state)
                        }
            }
        }.also { stateUpdates ->

            stateUpdates.subscribe(cachedStates)
            // skipWhile on the BehaviorSubject sees the replayed latest state first, so a command
            // queued while the API is idle runs at once; take(1) makes it run only once. Several
            // pending commands all run on the same first idle state.
            subscriptions.add(userCommands.flatMap { userCommand ->

                // Commands wait until no API call is in progress
                cachedStates.skipWhile { state ->

                    state.viewState.currentApiState != IDLE
                }.take(1)
                        .doOnNext { state ->

                            state.userCommand()
                        }
            }.subscribe())
        }

        return cachedStates
    }

    /**
     * Requires non-null msisdn and guid, or the !! throws; the only caller in init invokes it
     * after areValid returned true. It returns the same preferences instance from dependencies
     * after writing to it.
     */
    private fun LegacyRegistrationPreferences.migrateToCurrentPreferences(): UserPreferences {

            return dependencies.userPreferences.also { preferences ->

                logDebug(tag.copy(Layer.MIGRATION).method("migrateToCurrentPreferences")) {
                    "Migrating user preferences retrieved from the legacy app that was installed" +
                            " before."
                }

                preferences.saveMsisdn(msisdn!!)
                preferences.saveGuid(guid!!)
                // The temporary GUID is set to the same value as the permanent one.
                preferences.saveTempGuid(guid)
                preferences.saveDeviceStatus(DeviceStatus.REGISTERED)
            }
        }

    /**
     * Starts the onboarding by fetching parameters; repeated calls are ignored.
     */
    fun begin() {

        with (tag.method("begin")) {

            if (hasOnboardingBegan) {

                logWarning(this) {
                    "Attempt to restart the onboarding while it's ongoing already! Harmless" +
                            " (ignored), but indicative of possible implementation error."
                }
            }
            else {

                logDebug(this) { "Onboarding procedure initiated" }

                // Set before the first step runs, so a nested begin call is ignored too.
                hasOnboardingBegan = true

                // fetchParameters has no predecessor, so it is started directly instead of through
                // a selector.
                fetchParameters.execute(INITIAL_STATE)
            }
        }
    }

    fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>) {

        api.subscribeToApiErrorReactions(apiErrorReactions)
    }

    /**
     * Reports a failure of the given step as an onboarding error.
     */
    internal fun onFailure(failedStep: OnboardingStep, error: OnboardingException) {

        // Logs the failing step, then turns the error into state through onboardingExceptions;
        // nothing reaches state if the pipeline has not been built.
        logError(tag.method("onFailure")) {
            "Error '$error' occurred while executing step '${type(failedStep)}'."
        }

        onboardingExceptions.onNext(error)
    }

    fun onLanguageSelected(selected: Locale) {

        // The command runs later with the idle cached state as receiver, which is passed on to the
        // step.
        userCommands.onNext {

            logDebug(tag.method("onLanguageSelected")) {
                "Queuing up language selection command ('$selected') for execution"
            }

            selectLanguage.onLanguageSelected(this, selected)
        }
    }

    /**
     * Validates the MSISDN synchronously so the caller gets field results at once. Before
     * parameters are loaded this uses the non-empty fallback validator.
     */
    fun onRegistrationNext(credentials: RegistrationCredentials): RegistrationCredentials {

        logDebug(tag.method("onRegistrationNext")) {
            "Queuing up registration submission command (with '${credentials}') for execution"
        }

        return credentials.copy(
                msisdn = credentials.msisdn.validatedWith(phoneNumberValidator)
        ).also { validatedFields ->

            userCommands.onNext {

                // Only the MSISDN is checked here; other credential fields go through unvalidated.
                if (validatedFields.msisdn.validationResult == VALID)
                    registration.onRegistrationNext(validatedFields)
                else
                    registration.onRegistrationFormInvalid(validatedFields)
            }
        }
    }

    /**
     * All three fields are validated now with the current validators; the aggregate valid flag
     * decides which confirmation handler runs once the command executes.
     */
    fun onAuthenticationAndPinCodeSubmitted(codes: RegistrationCodes): RegistrationCodes {

        logDebug(tag.method("onRegistrationDataSubmitted")) {
            "Queuing up authentication/PIN code submission command ('$codes') for execution"
        }

        return codes.copy(
                pin = codes.pin.validatedWith(pinCodeValidator),
                authentication =
                        codes.authentication.validatedWith(authenticationCodeValidator),
                termsAndConditionsAccepted =
                        codes.termsAndConditionsAccepted.validatedWith(
                                termsAndConditionsAcceptanceValidator)
        ).also { validatedFields ->

            userCommands.onNext {

                with (registrationConfirmation) {

                    if (validatedFields.valid)
                        // this@onNext is the cached state the command received, not the
                        // interactor.
                        onRegistrationDataSubmitted(this@onNext, validatedFields)
                    else
                        onRegistrationDataInvalid(validatedFields)
                }
            }
        }
    }

    /**
     * Validates a single field for immediate feedback without queuing any command.
     */
    fun validatePin(pin: String) = UnvalidatedField(pin).validatedWith(pinCodeValidator)

    fun validateAuthenticationCode(code: String)
            = UnvalidatedField(code).validatedWith(authenticationCodeValidator)

    /**
     * Validates PIN and MSISDN now; the log-in call gets only their raw contents once both pass.
     */
    fun onLogin(codes: LoginCodes): LoginCodes {

        logDebug(tag.method("onLogin")) {
            "Queuing up login command (with '$codes') for execution"
        }

        return codes.run {

            copy(pin = pin.validatedWith(pinCodeValidator),
                    msisdn = msisdn.validatedWith(phoneNumberValidator)
            )
        }.also { validatedFields ->

            userCommands.onNext {

                if (validatedFields.valid)
                    logUserIn.onLogIn(
                            msisdn = validatedFields.msisdn.content,
                            pin = validatedFields.pin.content)
                else
                    logUserIn.onLoginCodesInvalid(loginCodes = validatedFields)
            }
        }
    }

    /**
     * Only clears stored preferences; onboarding state, the started flag and step wiring stay as
     * they are.
     */
    fun onRegistrationRestarted() {

        dependencies.userPreferences.clearAll()
    }

    /**
     * Stops command processing only; the state pipeline and input subscriptions are not part of
     * subscriptions.
     */
    fun dispose() {

        subscriptions.dispose()
    }

    /**
     * Stores the selector on the step; it is evaluated later with each folded state as receiver
     * and returns the step to execute next.
     */
    private fun OnboardingStep.goTo(selector: OnboardingState.()-> OnboardingStep) {

        chooseNextStepGiven = selector
    }

    /**
     * Returns its argument unchanged, so transitions read as after(step).goTo { next }.
     */
    private fun after(step: OnboardingStep) = step

    /**
     * The eight steps whose partial states are merged; each is also a possible selector result.
     */
    private fun getAllSteps() = setOf(
            fetchParameters,
            loadLegacyPreferences,
            selectLanguage,
            versionsVerification,
            logUserIn,
            headersEnrichmentRegistration,
            registration,
            registrationConfirmation)

    /**
     * Runs after all property initializers above, so every step already exists when the
     * transitions are wired.
     */
    init {

        after(fetchParameters).goTo {
            loadLegacyPreferences
        }

        after(loadLegacyPreferences).goTo {

            // Valid legacy preferences skip the parameter handling and go straight to language
            // selection.
            legacyPreferences?.takeIf(LegacyRegistrationPreferences::areValid)
                    ?.let { selectLanguage }
                    ?: run {

                        with (parameters) {

                            if (this != null) {

                                // From here on, phone numbers are checked against the fetched
                                // parameters instead of the fallback rule.
                                phoneNumberValidator = PhoneNumberValidator(parameters = this)
                                dependencies.run {

                                    // This selector can run again on later states or after looping
                                    // back through fetchParameters, so the flag keeps a second
                                    // processor from feeding smsCodes.
                                    if (!smsCodeProcessorCreated) {

                                        smsCodeProcessorCreated = true
                                        SmsCodeProcessor(
                                                parameters = this@with,
                                                userPreferences = userPreferences,
                                                smsCodeRetriever = smsCodeRetriever
                                        ).run {

                                            getSmsCodes().subscribe(this@OnboardingInteractor.smsCodes)
                                        }
                                    }

                                    userPreferences.run {

                                        // A registered device is tagged with request type
                                        // "app_launch" and goes to version checks; any other
                                        // device is tagged "register" and first picks a language.
                                        if (retrieveDeviceStatus().isRegistered()) {

                                            saveRequestType("app_launch")

                                            versionsVerification
                                        } else {

                                            saveRequestType("register")

                                            selectLanguage
                                        }
                                    }
                                }
                            } else {

                                logError(tag) {
                                    "After 'loadLegacyPreferences' step," +
                                            " parameters are null! Going back to" +
                                            " 'fetchParameters' step"
                                }
                                // Missing parameters send the flow back to fetch them again, which
                                // in turn leads back to this selector.
                                fetchParameters
                            }
                        }
                    }
        }

        after(selectLanguage).goTo {
            versionsVerification
        }

        after(versionsVerification).goTo {

            // Checked in order: a registered device logs in; otherwise valid legacy preferences
            // are migrated; otherwise the feature flags decide. For example, an unregistered
            // device with no legacy data, registration enabled and headers enrichment disabled
            // goes to registration.
            when {
                dependencies.deviceStatus == DeviceStatus.REGISTERED -> logUserIn
                legacyPreferences?.areValid == true -> {

                    // Writes preferences and reports registration each time this branch is chosen,
                    // before going to log-in.
                    legacyPreferences.migrateToCurrentPreferences()

                    dependencies.onRegistered(true)

                    logUserIn
                }
                else -> {

                    if (isRegistrationEnabled) {
                        if (isHeadersEnrichmentEnabled)
                            headersEnrichmentRegistration
                        else
                            registration
                    } else {
                        // With registration disabled, every remaining case falls through to
                        // log-in.
                        logUserIn
                    }
                }
            }
        }

        // Headers enrichment is followed by the normal registration step.
        after(headersEnrichmentRegistration).goTo {
            registration
        }

        after(registration).goTo {
            registrationConfirmation
        }

        // A confirmed registration ends in log-in, as every other path does.
        after(registrationConfirmation).goTo {
            logUserIn
        }
    }
}
