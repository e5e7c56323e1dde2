/*
 * Shows a customer support screen in which the call button goes through a presenter, while the
 * chat, email and social rows navigate directly through the main activity's navigator. A click on
 * the call button pushes a Unit into callSupportIntentions. The presenter is built by
 * createPresenter and bound in onResume, and it answers with view states. render dials any number
 * a state carries and first reports that request as handled through callSupportHandledIntentions.
 */
package com.cyvafen.pesa.tigoapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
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
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlin.Unit

class TigoAppCustomerSupportFragment : RxFragment<CustomerSupportView, CustomerSupportViewState>(), CustomerSupportView, View.OnClickListener {

    private val tag = Tag(Layer.VIEW, this)

    /**
     * PublishSubject passes items only to its current subscribers and does not buffer them, so a
     * click sent while nothing is subscribed is lost.
     */
    private val callSupportIntentions = PublishSubject.create<Unit>()
    private val callSupportHandledIntentions = PublishSubject.create<Unit>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.tigoapp_customer_support_fragment, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Channels switched off in the selfcare menu settings are hidden
        val selfcareMenuSettings = fromServices { getSelfcare.menuSettings }
       // Only the exact string "false" hides a row; null settings, a missing field or any other
       // value leave the row visible.
       if(selfcareMenuSettings?.CS_instantChat=="false"){

            hide(requireView().findViewById<LinearLayout>(R.id.lnr_instant_chat))
        }
        if(selfcareMenuSettings?.CS_email=="false"){
            hide(requireView().findViewById<LinearLayout>(R.id.lnr_email))
        }
        if(selfcareMenuSettings?.CS_facebook=="false"){
            hide(requireView().findViewById<LinearLayout>(R.id.lnr_facebook))
        }
        if(selfcareMenuSettings?.CS_twitter=="false"){
            hide(requireView().findViewById<LinearLayout>(R.id.lnr_twitter))
        }
        if(selfcareMenuSettings?.CS_instagram=="false"){
            hide(requireView().findViewById<LinearLayout>(R.id.lnr_instagram))
        }
        // The button and all five rows share this fragment as their click listener, and onClick
        // tells them apart by view id.
        requireView().findViewById<Button>(R.id.call_support).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lnr_instant_chat).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lnr_email).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lnr_facebook).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lnr_twitter).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lnr_instagram).setOnClickListener(this)


        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The presenter publishes on the Android main-thread scheduler, and its interactor reads the
     * cached parameters held by the services container.
     */
    override val createPresenter: (CustomerSupportViewState?) -> RxPresenter<CustomerSupportView, CustomerSupportViewState> =
            { CustomerSupportPresenter(AndroidSchedulers.mainThread(), CustomerSupportInteractor(fromServices { getCachedParameters })) }

    /**
     * Saved state is restored from a JSON string by the shared Jackson parser; the anonymous
     * TypeReference keeps the full CustomerSupportViewState type for readValue.
     */
    override val deserializeState: (String) -> CustomerSupportViewState =
            { ParserProvider.instance.readValue(it, object : TypeReference<CustomerSupportViewState>() {}) }

    override fun render(viewState: CustomerSupportViewState) {

        logDebug(tag.method("render")) { "Rendering state: $viewState" }

        with(viewState) {

            // A null callSupport means there is nothing to dial. When a number is present, the
            // handled signal is emitted before callNumber runs, so the presenter receives it
            // before the dialer starts.
            callSupport?.let {
                callSupportHandledIntentions.onNext(Unit)
                inMainActivity { callNumber(it) }
            }

        }
    }

    /**
     * Observable.hide exposes the subjects as plain Observables, so subscribers cannot cast them
     * back and push items into them.
     */
    override fun callSupportIntentions(): Observable<Unit> = callSupportIntentions.hide()

    override fun callSupportHandledIntentions(): Observable<Unit> = callSupportHandledIntentions.hide()
    override fun onResume() {
        super.onResume()
        // This runs on every resume, then sets the toolbar title under the selfcare tab and
        // reports the screen name to Firebase.
        presenter.bindIntentions(this)
        inMainActivity { setUpToolbar(ToolbarSetup(false, R.string.customer_support, null), (Navigator.SELFCARE_TAB)) }
        fromServices { firebaseConfig.setCurrentScreen(requireContext(),"Customer Support") }
    }

    override fun onClick(v: View?) {
        val currentContext = context
        // Each branch compares the clicked id with the id of a view looked up in the inflated
        // layout. A null view matches no branch, so the click is ignored.
        when(v?.id){
            requireView().findViewById<Button>(R.id.call_support).id-> {
                callSupportIntentions.onNext(Unit)
            }
            requireView().findViewById<LinearLayout>(R.id.lnr_facebook).id->{
                // Each row passes the text of its own string resource as the navigation target,
                // with null as the second argument.
                fromMainActivity{navigator.goTo(getString(R.string.api_name_tigoapp_facebook), null)}
            }
            requireView().findViewById<LinearLayout>(R.id.lnr_email).id->{
                fromMainActivity{navigator.goTo(getString(R.string.api_name_tigoapp_email), null)}
            }
            requireView().findViewById<LinearLayout>(R.id.lnr_instant_chat).id->{
                fromMainActivity{navigator.goTo(getString(R.string.api_name_tigoapp_chat), null)}
            }
            requireView().findViewById<LinearLayout>(R.id.lnr_twitter).id->{
                fromMainActivity{navigator.goTo(getString(R.string.api_name_tigoapp_twitter), null)}
            }
            requireView().findViewById<LinearLayout>(R.id.lnr_instagram).id->{
                fromMainActivity{navigator.goTo(getString(R.string.api_name_tigoapp_instagram), null)}
            }

        }
    }
}
