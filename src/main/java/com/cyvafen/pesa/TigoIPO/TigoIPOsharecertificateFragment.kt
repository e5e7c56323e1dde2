/*
 * Presents a share-certificate screen. It shows the CSD number taken from the services layer and
 * checks the email address the user types. A valid address opens a custom dialog, and that
 * dialog's button closes it and goes back. The RxFragment base gets a lazily built PlanPresenter
 * on the main-thread scheduler and a Jackson reader that restores ChapChapViewState from a string.
 */
package com.cyvafen.pesa.TigoIPO

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.tigo_ipo_share_certificate.view.*

class TigoIPOsharecertificateFragment: RxFragment<ChapChapView, ChapChapViewState>() {
    private var isDataUpdate: Boolean = false

    // Lazy, so createPresenter returns this one instance on every call and ignores the state
    // passed to it.
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() = { tiledPresenter }

    // The anonymous TypeReference subclass keeps the generic type so Jackson can build a
    // ChapChapViewState from the text.
    override val deserializeState: (String) -> ChapChapViewState get() =
        {
            ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {})
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.tigo_ipo_share_certificate,container,false)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws NullPointerException if the stored CSD number is null when the view is created.
        requireView() .csd_share_certi.text = fromServices{ getIPOKYC.CSD_Number!! }


        requireView() .certi_shop_confirm_transaction.setOnClickListener {

            val emailValidator = EmailValidator()
            val validationResult = emailValidator .validate(requireView() .txt_share_emailaddress.text.toString())

            // The nullable valid flag is forced with !!, so a null result throws rather than
            // counting as invalid.
            if (!(validationResult.valid!!))
            {
                requireView() .error_kyc_email_share.visibility = View.VISIBLE
            }
            else
            {
                // Hides an error left visible by an earlier failed attempt.
                requireView() .error_kyc_email_share.visibility = View.GONE

                //valid

                requireContext() ?.let {


                    // The dialog text comes from a string resource, not from the presenter state.
                    val msg = getString(R.string.allocation_share)
                    ShowErroDialog(msg)
                }


            }



        }

        requireView() .certi_shop_cancel.setOnClickListener {
            inMainActivity{
                navigator.goBack()
            }
        }


        super.onViewCreated(view, savedInstanceState)
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen restores its title and the money tab.
        inMainActivity {setUpToolbar(
            toolbarSetup = ToolbarSetup(false,  R.string.certificate, null, true, false, false, false, false),
            tab = Navigator.MONEY_TAB)
        }
    }

    override fun onPause() {
        super.onPause()
        isDataUpdate =  true
    }

    private fun ShowErroDialog(message: String){
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        // The empty title means only the inflated custom layout is shown.
        val builder =  AlertDialog.Builder(context).setView(mDialogView).setTitle("")

        val dialog = builder.show()

        // A transparent window background lets the custom layout draw its own shape.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Taps outside do not close the dialog, so only the button below can close it and go back.
        dialog.setCanceledOnTouchOutside(false)

        dialog.findViewById<ImageView>(R.id.logo_image)!!.visibility = View.GONE

        dialog.findViewById<TextView>(R.id.dsetitle)!!.text = "Dear Customer"
        dialog.findViewById<TextView>(R.id.dsedescription)!!.text = message

        // Keeps the title's current typeface and only adds the bold style.
        dialog.findViewById<TextView>(R.id.dsetitle)!!.setTypeface(dialog.findViewById<TextView>(R.id.dsetitle)!!.typeface, Typeface.BOLD)
        dialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.DKGRAY)

        dialog.findViewById<Button>(R.id.dse_cancleprmotp)!!.setBackgroundResource(R.drawable.confirm_button_kinara)

        // Closing the dialog also leaves the screen, so confirming the message returns the user to
        // the previous screen.
        mDialogView.findViewById<Button>(R.id.dse_cancleprmotp)!!.setOnClickListener {

            dialog.dismiss()

            inMainActivity{
                navigator.goBack()
            }
        }

    }
}
