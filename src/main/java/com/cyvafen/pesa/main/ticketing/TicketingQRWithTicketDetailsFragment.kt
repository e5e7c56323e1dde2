/*
 * Shows one ticket's details. When the view is created it sets the default title and draws the
 * cached ticket number as a 500x500 QR bitmap. It then fills in the event name and transaction id,
 * both also read through fromServices. onResume pushes the title to the toolbar, and back press
 * navigates to the my-tickets screen. State is restored from a serialized string with the shared
 * Jackson parser.
 */
package com.cyvafen.pesa.main.ticketing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class TicketingQRWithTicketDetailsFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    override val deserializeState: (String) -> ChapChapViewState = {
        serialized: String -> ParserProvider.instance.readValue(serialized, object : TypeReference<ChapChapViewState>() {})
    }

    /**
     * Any restored state passed in is ignored, and the same lazily built PlanPresenter is returned
     * every time.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = { _: ChapChapViewState? -> tiledPresenter }

    var title: String = ""
    /**
     * It is built on first access with the Android main-thread scheduler.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_view_my_tickets_deatils_qrcode, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setScreenTitle()
        generateQRCode()

        requireView().findViewById<TextView>(R.id.tv_event_name).text = fromServices { getCachedEvent?.eventName }
        requireView().findViewById<TextView>(R.id.tv_txn_id).text = fromServices { getTicketData?.transId }
    }

    private fun generateQRCode() {
        // Any exception from building or showing the QR code is caught and only printed, so the
        // image view stays unset.
        try {
            val barcodeEncoder = BarcodeEncoder()

            val bitmap = barcodeEncoder.encodeBitmap(fromServices { getTicketData?.ticketNumber }, BarcodeFormat.QR_CODE, 500, 500)
            requireView().findViewById<ImageView>(R.id.img_view_qrcode).setImageBitmap(bitmap)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        renderToolbar(titleText = setScreenTitle())
    }

    fun setScreenTitle(): String {
        // An empty string means unset, so a title assigned before this runs is kept over the
        // default resource string.
        if(title=="")this.title = getString(R.string.ticketing_view_your_ticket_details)
        return this.title
    }
    override fun onBackPressed(): Boolean {
        fromMainActivity{
            navigator.goTo(
                getString(R.string.api_name_ticketing_view_my_tickets),
                null,
                true
            )
        }
        return true
    }
}
