package com.cyvafen.pesa.onboarding

import android.annotation.SuppressLint
import android.os.Handler
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.checkRootedDevice
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.TigoConfigureHE
import com.cyvafen.pesa.domain.api.requests.UnbarParameters
import com.cyvafen.pesa.domain.api.responses.ConfigureHeParameter
import com.cyvafen.pesa.domain.api.responses.ResponseTigoConfigureHE
import com.cyvafen.pesa.domain.api.responses.ResponseUnbar
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.LoginCodes
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.domain.onboarding.OnboardingPresenter
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep.MAIN
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep.NONE
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep.SPLASH
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCredentials
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.restart
import com.cyvafen.pesa.restartApp
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(),
        OnboardingView,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {
    
    /**
     * When true, the language step attaches a fixed 20-second logo hold instead of the
     * configurable trigger from configureHEDetails.
     */
    private var forceEnableHE = false
    
    /**
     * Counts logo taps in MultipleClicks mode. It is reset to 0 when the target is reached, when
     * an HE response has bypass true, or when the event type matches neither mode.
     */
    private var iClickCount = 0
    
    private val tag = Tag(Layer.VIEW, this)
    
    /**
     * This is recomputed on every render. It is true only on the first step or when the current
     * step is NONE.
     */
    private var nativeBackpressBehavior = true
    
    /**
     * UI handlers feed these subjects. The presenter subscribes to them through bindIntentions in
     * onResume.
     */
    private val backPresses: PublishSubject<Unit> = PublishSubject.create()
    private val credentialSubmissionsIntentions: PublishSubject<RegistrationCredentials> = PublishSubject.create()
    private val registrationAuthenticationIntentions: PublishSubject<RegistrationCodes> = PublishSubject.create()
    private val restartRegistrationIntentions: PublishSubject<Unit> = PublishSubject.create()
    private val loginIntentions: PublishSubject<LoginCodes> = PublishSubject.create()
    private val showCallSupportDialogIntentions: PublishSubject<Unit> = PublishSubject.create()
    
    /**
     * This must be assigned before the first logo tap in MultipleClicks mode, because reading an
     * unassigned lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var handler: Handler
    
    private fun onRegistrationSubmit(view: View) {
        
        
        // The PIN and confirm-PIN check runs only when this query is true. Otherwise the codes are
        // emitted without comparing the two fields.
        if (fromServices(this, registrationHeEnabledQuery)) {
            if (findViewById<PinSubmission>(R.id.registration_pin_code).text == findViewById<PinSubmission>(R.id.confirm_pin_code).text) {
                registrationAuthenticationIntentions.onNext(registrationCodesFromUi)
            } else {
                ShowErroDialog("New PIN and Confirm PIN mismatch!!!", "PIN")
            }
        } else {
            registrationAuthenticationIntentions.onNext(registrationCodesFromUi)
        }
    }
    
    private fun onRestartRegistration(view: View) {
        restartRegistrationIntentions.onNext(Unit)
    }
    
    private fun onLoginSubmit(view: View) {
        loginIntentions.onNext(loginCodesFromUi)
    }
    
    private fun onCallSupport(view: View) {
        
        showCallSupportDialogIntentions.onNext(Unit)
    }
    
    // With HE bypass on, restarts the app unless the entered number is whitelisted.
    private fun callCredentialSubmission() {
        if (fromServices(this, callCredentialHeEnabledQuery)) {
            val heResponseModel = fromServices(this, callCredentialHeConfigQuery) as ResponseTigoConfigureHE
            // A null or false isHeBypass skips the whitelist check entirely, so the app is never
            // restarted here.
            if (heResponseModel.isHeBypass != null) {
                if (heResponseModel.isHeBypass!!) {
                    var isWhitelisted = false
                    // The loop does not stop at the first match, and any single match keeps the
                    // app running. If the list is null while bypass is true, !! throws.
                    for (number in heResponseModel.heWhitelistNumbers!!) {
                        // Both sides go through getTrimmedMSISDN so they are compared in the same
                        // form.
                        if (getTrimmedMSISDN(number) == getTrimmedMSISDN(findViewById<CaptionedSubmission>(R.id.registration_phone_number).text)) {
                            Log.e("MSISDN", "whitelist Number = $number")
                            isWhitelisted = true
                        }
                    }
                    if (!isWhitelisted) restartApp(this)
                }
            }
        }
    }
    
    override fun onResume() {
        super.onResume()
        // The authentication code field is refilled on every resume, replacing whatever the user
        // had typed.
        findViewById<CaptionedSubmission>(R.id.registration_authentication_code).text = fromServices(this, resumeTextQuery)
        presenter.bindIntentions(this)
        fromServices(this) { firebaseConfig.setCurrentScreen(this@OnboardingActivity, "On Boarding") }
    }
    
    override fun onBackPressed() {
        // When native behaviour is on, only one press reaches the system. The flag stays false
        // until the next render recomputes it, so further presses go to the presenter.
        if (nativeBackpressBehavior) {
            nativeBackpressBehavior = false
            super.onBackPressed()
        } else {
            backPresses.onNext(Unit)
        }
    }
    
    private fun goTo(step: OnboardingUiStep) {
        when (step) {
            // NONE and MAIN have no flipper page, so the flipper keeps showing its current child.
            NONE, MAIN -> Unit
            else -> {
                findViewById<ViewFlipper>(R.id.flipper).goTo(steps[step])
            }
        }
    }
    
    override fun getCreatePresenter(): (OnboardingViewState) -> RxPresenter<OnboardingView, OnboardingViewState> {
        // The presenter gets the main-thread scheduler for view updates and the io scheduler for
        // interactor work.
        return {
            val mainThreadScheduler = AndroidSchedulers.mainThread()
            val workerThreadScheduler = Schedulers.io()
            val onboardingInteractor: OnboardingInteractor = fromServices(this@OnboardingActivity, createPresenterInteractorQuery)
            
            OnboardingPresenter(mainThreadScheduler, workerThreadScheduler, onboardingInteractor)
        }
    }
    
    override fun getDeserializeState(): (String) -> OnboardingViewState {
        return deserializeStateFunction
    }
    
    override fun render(viewState: OnboardingViewState) {
        logDebug(tag.method("render")) { renderDebugMessage(viewState) }
        
        updateActionBar(viewState)
        updateBuyBundle()
        
        nativeBackpressBehavior = viewState.stepsStack.onFirstStep or (viewState.stepsStack.currentUiStep == NONE)
        
        val isSplashCurrentScreen = viewState.stepsStack.currentUiStep == SPLASH
        
        val currentStep = viewState.stepsStack.currentUiStep

        if (currentStep == OnboardingUiStep.LANGUAGE_SELECTION) {

            // This runs on every render while on the language step. Each setOnTouchListener or
            // setOnClickListener call replaces the previous listener.
            if (forceEnableHE) {

                var downTime = 0L
                findViewById<ImageView>(R.id.logo_language).setOnTouchListener { v, event ->

                    if (event.action == MotionEvent.ACTION_DOWN) {
                        downTime = System.currentTimeMillis()
                    } else if (event.action == MotionEvent.ACTION_UP) {
                        val duration = System.currentTimeMillis() - downTime
                        // 20000 ms means the logo must be held for more than 20 seconds.
                        if (duration > 20000) {
                            fromServices(this, languageLogoTapQuery)
                        }
                    }
                    // Returning true consumes every touch, so the view's own click handling never
                    // runs on this logo.
                    true
                }
            }else
            {
                configureHEDetails()

            }
            // Permissions are requested only on a non-rooted device and only while the language
            // prompt exists and is visible.
            if (!checkRootedDevice(this) && findViewById<TextView>(R.id.select_language_prompt) != null && findViewById<TextView>(R.id.select_language_prompt).visibility == View.VISIBLE)
                checkAndRequestPermissions()
        }


        // The flipper switches first, so the layout populated next is the one on screen, before
        // errors and API state are drawn over it.
        goTo(viewState.stepsStack.currentUiStep)
        populateCurrentStepLayout(viewState)
        renderOnboardingException(viewState.exception)
        renderApiState(viewState.currentApiState, isSplashCurrentScreen)
        handleOboardingInterrupt(viewState)
    }
    
    
    @SuppressLint("ClickableViewAccessibility")
    private fun configureHEDetails() {
        if (fromServices(this, configureHeEnabledQuery)) {

            val configureHeParameter = fromServices(this,configureHeParameterQuery) as ConfigureHeParameter

            if(configureHeParameter.isHeEventEnable != null){

                val  bHEenableEvent :Boolean? = configureHeParameter.isHeEventEnable

                if(bHEenableEvent!! && configureHeParameter.eventType != null){

                    if(configureHeParameter.eventType.equals("LongPress",true)){
                        var startTime = 0L
                        // Seconds are converted to milliseconds, so 5 gives 5000 ms. A null value
                        // falls back to 60000 ms.
                        val longPressDuration: Long = if(configureHeParameter.longPressSeconds != null){  configureHeParameter.longPressSeconds!!.toLong()*1000 }else {60000L}
                        findViewById<ImageView>(R.id.logo_language).setOnTouchListener { v, event ->

                            if (event.action == MotionEvent.ACTION_DOWN) {

                                startTime = System.currentTimeMillis()
                            } else if (event.action == MotionEvent.ACTION_UP) {

                                val holdTime = System.currentTimeMillis() - startTime
                                if (holdTime > longPressDuration) {
                                    tigoConfigureHE()
                                }
                            }
                            true

                        }

                    }else if(configureHeParameter.eventType.equals("MultipleClicks",true)){

                        findViewById<ImageView>(R.id.logo_language).setOnClickListener {
                            // The target is read on every tap, and null becomes 0. With
                            // clicksCount 5, taps 1–5 raise the counter to 5 and the sixth tap
                            // triggers.
                            val clickcount = if(configureHeParameter.clicksCount != null) {  configureHeParameter.clicksCount!!.toInt()}else {0}

                            // The first tap queues message 100 on the handler, to be delivered
                            // after 3000 ms.
                            if (iClickCount == 0) {
                                iClickCount++
                                handler.sendEmptyMessageDelayed(100, 3000)
                            } else if (iClickCount == clickcount) {

                                Log.d("test","CheckOnLongPressListener -- "+fromServices(this,clickLogQuery))
                                iClickCount = 0
                                // The queued message is dropped so it cannot arrive after the
                                // trigger has fired.
                                handler.removeMessages(100)

                                tigoConfigureHE()
                            } else {

                                iClickCount++
                            }

                        }



                    }else{

                        iClickCount = 0
                    }


                }

            }

        }
    }

    private fun tigoConfigureHE(): Unit{

        val progress = findViewById<View>(R.id.loading)
        // The spinner stays visible until either the success or the error handler hides it.
        progress.visibility = View.VISIBLE

        val tigoConfigureHE : TigoConfigureHE = fromServices(this,tigoConfigureParamsQuery)

        val  tigoConfigureHEPayload = fromServices<Observable<ResponseTigoConfigureHE>>(this,tigoConfigureHeApiQuery(tigoConfigureHE))

                // Both callbacks touch views, so results are observed on the main thread.
                tigoConfigureHEPayload.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::handleTigoConfigureHEResponse, ::handleTigoConfigureHEErrorResponse)
        }


    private fun handleTigoConfigureHEResponse(heResponseModel: ResponseTigoConfigureHE) {

        val progress = findViewById<View>(R.id.loading)
        progress.visibility = View.GONE

        Log.d("test","handle HE response --- "+ heResponseModel)

        // The configuration is applied only when bypass is true. Otherwise this handler just hides
        // the spinner and logs.
        if (heResponseModel.isHeBypass != null) {

            if (heResponseModel.isHeBypass!!) {
                // The response is applied before the two follow-up queries run and before the tap
                // counter is reset.
                fromServices(this) { applyHeResponse(heResponseModel) }

                fromServices(this, heResponseSecondQuery)
                fromServices(this, heResponseThirdQuery)
                iClickCount = 0

            }
        }

        Log.d("test","ConfigureHE Success-- "+fromServices(this,heResponseFourthQuery).toString())

    }

    /**
     * On failure the spinner is hidden and the error is logged, with no retry and no counter
     * reset.
     */
    private fun handleTigoConfigureHEErrorResponse(t: Throwable) {


        val progress = findViewById<View>(R.id.loading)
        progress.visibility = View.GONE
        Log.d("test","ConfigureHE- Error -- "+ fromServices(this, heErrorQuery).toString())


    }


    private fun checkUnbarStatusOnLaunch(): Unit{

        val progress = findViewById<View>(R.id.loading)
        progress.visibility = View.VISIBLE

        fromServices<UserInteractiveApiService>(this,checkUnbarLaunchApiQuery).checkMfsStatusLaunch(
                getUnbarParameters()
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleCheckUnbarMfsLaunchResponse, ::handleMfsErrorResponse)
        }


    private fun handleCheckUnbarMfsLaunchResponse(responseStatus: ResponseUnbar) {

        val progress = findViewById<View>(R.id.loading)
        progress.visibility = View.GONE

        Log.d("test","handle fav response --- "+ responseStatus)

        // The status check is case-insensitive. Confirming the dialog starts the unbar call, and
        // dismissing it does nothing, so no credentials are submitted on that path.
        if (responseStatus.userStatus != null && responseStatus.userStatus.equals("INACTIVE",true)) {
            showUnbarDialog(getString(R.string.unbar_tigo_pesa_account_message), {
                unbarMfsAccountLaunch()
            },{})
        }
        else{

            fromServices(this,checkUnbarElseQuery)
            // Credentials are emitted only when the account is not reported INACTIVE.
            credentialSubmissionsIntentions.onNext(registrationCredentialsFromUi)

        }



    }

    
    private fun unbarMfsAccountLaunch(): Unit{

        val progress = findViewById<View>(R.id.loading)
        progress.visibility = View.VISIBLE

        fromServices<UserInteractiveApiService>(this,unbarLaunchApiQuery).unbarMfsAccountLaunch(getUnbarParameters()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleUnbarMfsAccountLaunchResponse, ::handleMfsErrorResponse)
    }


    private fun getUnbarParameters(): UnbarParameters  {


        // The first argument is 1 when the language code string equals "en_TZ" and 0 otherwise.
        // The phone number is passed as typed.
        return UnbarParameters(
                if(fromServices(this, languageCodeQuery).toString()=="en_TZ")1 else 0,
                findViewById<CaptionedSubmission>(R.id.registration_phone_number).text)
    }

    private fun handleUnbarMfsAccountLaunchResponse(responseStatus: ResponseUnbar) {

        val progress = findViewById<View>(R.id.loading)
        progress.visibility = View.GONE

        Log.d("test","handle fav response --- "+ responseStatus)

        fromServices(this,unbarSuccessQuery)
        // After a successful unbar the app restarts instead of submitting credentials.
        restart(this)
    }


}
