/*
 * Shows the customer support screen, whose single button asks the presenter to place a support
 * call. Taps are pushed into a PublishSubject that the presenter reads through
 * callSupportIntentions once bindIntentions runs in onResume. When a rendered state carries a
 * number, the fragment first reports it as handled through the second subject and then dials it
 * through the main activity. Opening the view also records the current screen name and logs an
 * analytics event.
 */
package com.cyvafen.pesa.support

import com.cyvafen.pesa.onboarding.gaConfig
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.callNumber
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.support.CustomerSupportInteractor
import com.cyvafen.pesa.domain.support.CustomerSupportPresenter
import com.cyvafen.pesa.domain.support.CustomerSupportView
import com.cyvafen.pesa.domain.support.CustomerSupportViewState
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar

class CustomerSupportFragment :
        RxFragment<CustomerSupportView, CustomerSupportViewState>(),
        CustomerSupportView {

    private val tag = Tag(Layer.VIEW, this)

    /**
     * A PublishSubject passes on only the events emitted while a subscriber is attached, so taps
     * made before the presenter binds are not delivered.
     */
    private val callSupportIntentions = PublishSubject.create<Unit>()
    private val callSupportHandledIntentions = PublishSubject.create<Unit>()

    override val createPresenter: (CustomerSupportViewState?) -> RxPresenter<CustomerSupportView, CustomerSupportViewState>
        get() = {
            CustomerSupportPresenter(
                    AndroidSchedulers.mainThread(),
                    CustomerSupportInteractor(
                            fromServices { getCachedParameters }
                    )
            )
        }

    /**
     * Rebuilds a saved view state from its string form with the shared Jackson parser; the
     * anonymous TypeReference passes the full target type to Jackson.
     */
    override val deserializeState: (String) -> CustomerSupportViewState
        get() = {
            ParserProvider.instance.readValue(it, object : TypeReference<CustomerSupportViewState>() {})
        }

    override fun render(viewState: CustomerSupportViewState) {
        logDebug(tag.method("render")) { "Rendering state: $viewState" }

        // The handled event goes out before dialing, so the presenter learns that the request was
        // consumed before the call leaves the app.
        viewState.callSupport?.let { number ->
            callSupportHandledIntentions.onNext(Unit)
            inMainActivity { callNumber(number) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.customer_support_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Button>(R.id.call_support).setOnClickListener {
            callSupportIntentions.onNext(Unit)
        }
        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(),"Customer Support")
        }

        //GA Logging
        val currentDate = Calendar.getInstance().time
        // The pattern gives day, short month name, four-digit year and 24-hour time; with no
        // Locale passed, the month name follows the device's default locale.
        val dateFormat: SimpleDateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val formattedDate = dateFormat.format(currentDate)
        fromServices {
            val gaConfig = this.gaConfig
            val macAddress = fromServices { preferences.retrieveIMEI() }
            gaConfig.logEventTrigger(macAddress, formattedDate, requireContext(), preferences.retrieveMsisdn(),
                    "Customer Support","Customer Support","Self Care")
        }
    }

    override fun onResume() {
        super.onResume()
        // Binding runs on every resume, so the presenter attaches to the intention streams again
        // each time the screen returns to the foreground.
        presenter.bindIntentions(this)
        inMainActivity {
            setUpToolbar(ToolbarSetup(titleId = R.string.customer_support, showBackArrow = true), Navigator.SELFCARE_TAB)
        }
    }

    /**
     * Back always goes to the root screen, and returning true marks the press as handled.
     */
    override fun onBackPressed(): Boolean {
        goToRoot()
        return true
    }

    /**
     * hide() gives the presenter a plain Observable, so it can subscribe but cannot cast it back
     * to the subject and emit taps itself.
     */
    override fun callSupportIntentions(): Observable<Unit> = callSupportIntentions.hide()

    override fun callSupportHandledIntentions(): Observable<Unit> = callSupportHandledIntentions.hide()
}
