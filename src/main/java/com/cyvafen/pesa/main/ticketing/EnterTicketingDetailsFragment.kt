/*
 * Shows the ticketing details input screen and sends the user forward or back through the main
 * activity's navigator. The base RxFragment gets two hooks from it: deserializeState turns a saved
 * string into ChapChapViewState using the shared ParserProvider, and createPresenter hands back
 * one lazily built PlanPresenter. The toolbar title is set again on every resume from the cached
 * event.
 */
package com.cyvafen.pesa.main.ticketing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class EnterTicketingDetailsFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Built once, on first access, so every createPresenter call returns this same instance; its
     * results are delivered on the Android main thread.
     */
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    /**
     * The anonymous TypeReference subclass keeps the full generic type available to Jackson at
     * runtime.
     */
    override val deserializeState: (String) -> ChapChapViewState = {
        ParserProvider.getInstance().readValue(
            it,
            object : TypeReference<ChapChapViewState>() {})
    }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = {
        tiledPresenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ticketing_input_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(R.id.next_ed_screen)
            .setOnClickListener {
                fromMainActivity { navigator.goTo(getString(R.string.api_name_ticketing_confirmation), null) }
            }

        requireView().findViewById<Button>(R.id.cancel_ed_screen)
            .setOnClickListener {
                fromMainActivity { navigator.goTo(getString(R.string.api_name_ticketing_category_list), null, true) }
            }
    }

    override fun onResume() {
        super.onResume()
        // Throws NullPointerException if no event is cached when the fragment resumes.
        renderToolbar(titleText = fromServices { getCachedEvent!!.eventName })
    }
}
