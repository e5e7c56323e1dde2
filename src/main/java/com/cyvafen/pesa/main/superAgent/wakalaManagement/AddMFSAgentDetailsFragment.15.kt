package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.EntityAddressDetails
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls
import com.cyvafen.pesa.domain.transfers.mfsAgent.MFSAgentView
import com.cyvafen.pesa.transfers.MoneyTransferFragment

class AddMFSAgentDetailsFragment : MoneyTransferFragment(), MFSAgentView, View.OnClickListener {

    companion object



    @SuppressLint("SetTextI18n")
    fun ShowContactDetails(
        contactDetails: EntityContactDetails?, isContactDetails: Boolean,
        addDetails: EntityAddressDetails?, isAddressDetails: Boolean
    ) {
        // With a null root, the root layout params in details_dialog are ignored and the dialog
        // sizes the content.
        val mDialogView: View =
            LayoutInflater.from(context).inflate(R.layout.details_dialog, null)
        val mBuilder: android.app.AlertDialog.Builder =
            android.app.AlertDialog.Builder(context).setView(mDialogView).setTitle("")
        // The dialog must be shown before its views are looked up, because AlertDialog only builds
        // its content view when it is created, so findViewById would return null before show().
        val mAlertDialog = mBuilder.show()
        // A shown dialog always has a window, so the !! does not throw here.
        val window = mAlertDialog.window!!
        // A transparent window background lets the layout's own background and corners show,
        // without the default dialog frame behind them.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Neither an outside touch nor the back button closes this dialog; only the contact_ok
        // button does.
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.setCancelable(false)
        // Only the rows for the chosen section are made visible; rows not set to VISIBLE keep the
        // visibility defined in the layout.
        if (isContactDetails) {
            mAlertDialog.findViewById<TextView>(R.id.title_details).text =
                requireContext().getString(R.string.notification_details)
            mAlertDialog.findViewById<TextView>(R.id.title_details).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.title_details).typeface,
                Typeface.BOLD
            )
            mAlertDialog.findViewById<LinearLayout>(R.id.layout_one).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_one).text = "Contact Type"
            // Callers must pass non-null contactDetails when isContactDetails is true and non-null
            // addDetails otherwise; the !! throws a NullPointerException on a null argument.
            mAlertDialog.findViewById<TextView>(R.id.details_one).text =
                contactDetails!!.entityContactType

            mAlertDialog.findViewById<TextView>(R.id.details_one).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_one).typeface,
                Typeface.BOLD
            )


            mAlertDialog.findViewById<LinearLayout>(R.id.layout_two).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_two).text =
                getString(R.string.contact_preferred_language)

            // Any id other than "1", including null, shows Swahili, because Kotlin's equals on a
            // nullable String is null-safe.
            if (contactDetails.entityContactPreferredLanguageId.equals("1")) {
                mAlertDialog.findViewById<TextView>(R.id.details_two).text =
                    getString(R.string.english)
            } else
                mAlertDialog.findViewById<TextView>(R.id.details_two).text =
                    getString(R.string.swahili)
            mAlertDialog.findViewById<TextView>(R.id.details_two).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_two).typeface,
                Typeface.BOLD
            )
            mAlertDialog.findViewById<LinearLayout>(R.id.layout_three).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_three).text = "Notification Number"
            mAlertDialog.findViewById<TextView>(R.id.details_three).text =
                contactDetails.entityContactMobileNo
            mAlertDialog.findViewById<TextView>(R.id.details_three).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_three).typeface,
                Typeface.BOLD
            )




            mAlertDialog.findViewById<LinearLayout>(R.id.layout_four).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_four).text = "Email Address"
            mAlertDialog.findViewById<TextView>(R.id.details_four).text =
                contactDetails.entityContactEmailAddress
            mAlertDialog.findViewById<TextView>(R.id.details_four).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_four).typeface,
                Typeface.BOLD
            )


        } else {
            mAlertDialog.findViewById<TextView>(R.id.title_details).text =
                requireContext().getString(R.string.business_details)
            mAlertDialog.findViewById<TextView>(R.id.title_details).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.title_details).typeface,
                Typeface.BOLD
            )
            mAlertDialog.findViewById<LinearLayout>(R.id.layout_one).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_one).text = "Address Type"
            mAlertDialog.findViewById<TextView>(R.id.details_one).text = addDetails!!.addressType
            mAlertDialog.findViewById<TextView>(R.id.details_one).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_one).typeface,
                Typeface.BOLD
            )


            mAlertDialog.findViewById<LinearLayout>(R.id.layout_two).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_two).text = "Region"
            mAlertDialog.findViewById<TextView>(R.id.details_two).text = addDetails.region
            mAlertDialog.findViewById<TextView>(R.id.details_two).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_two).typeface,
                Typeface.BOLD
            )


            mAlertDialog.findViewById<LinearLayout>(R.id.layout_three).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_three).text = "District"
            mAlertDialog.findViewById<TextView>(R.id.details_three).text = addDetails.district
            mAlertDialog.findViewById<TextView>(R.id.details_three).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_three).typeface,
                Typeface.BOLD
            )




            mAlertDialog.findViewById<LinearLayout>(R.id.layout_four).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_four).text = "Ward"
            mAlertDialog.findViewById<TextView>(R.id.details_four).text = addDetails.ward
            mAlertDialog.findViewById<TextView>(R.id.details_four).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_four).typeface,
                Typeface.BOLD
            )


            mAlertDialog.findViewById<LinearLayout>(R.id.layout_five).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_five).text = "Postal Code"
            mAlertDialog.findViewById<TextView>(R.id.details_five).text = addDetails.tzaPostalCode
            mAlertDialog.findViewById<TextView>(R.id.details_five).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_five).typeface,
                Typeface.BOLD
            )


            mAlertDialog.findViewById<LinearLayout>(R.id.layout_six).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_six).text = "Street/Plot Number"
            mAlertDialog.findViewById<TextView>(R.id.details_six).text = addDetails.streetNoPlotNo
            mAlertDialog.findViewById<TextView>(R.id.details_six).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_six).typeface,
                Typeface.BOLD
            )


            mAlertDialog.findViewById<LinearLayout>(R.id.layout_seven).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_seven).text =
                "Business Phone Number"
            mAlertDialog.findViewById<TextView>(R.id.details_seven).text =
                addDetails.businessPhoneNo
            mAlertDialog.findViewById<TextView>(R.id.details_seven).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_seven).typeface,
                Typeface.BOLD
            )


            mAlertDialog.findViewById<LinearLayout>(R.id.layout_eight).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_eight).text =
                "Alternative Business Phone Number"
            mAlertDialog.findViewById<TextView>(R.id.details_eight).text =
                addDetails.altBusinessPhoneNo
            mAlertDialog.findViewById<TextView>(R.id.details_eight).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_eight).typeface,
                Typeface.BOLD
            )
        }
        // cancel() also dismisses the dialog.
        mAlertDialog.findViewById<Button>(R.id.contact_ok).setOnClickListener {
            mAlertDialog.cancel()
        }
    }

    fun ShowImageDetails(imageDetails: MutableList<EntityDocumentUrls>, header: String) {
        val mDialogView: View =
            LayoutInflater.from(context).inflate(R.layout.images_details_dialog, null)
        val mBuilder: android.app.AlertDialog.Builder =
            android.app.AlertDialog.Builder(context).setView(mDialogView).setTitle("")
        val mAlertDialog = mBuilder.show()
        val window = mAlertDialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Unlike the details dialog, the image dialog closes on an outside touch or the back
        // button, as well as through img_contact_ok.
        mAlertDialog.setCanceledOnTouchOutside(true)
        mAlertDialog.setCancelable(true)
        mAlertDialog.findViewById<TextView>(R.id.img_title_details).text = header
        mAlertDialog.findViewById<TextView>(R.id.img_title_details).setTypeface(
            mAlertDialog.findViewById<TextView>(R.id.img_title_details).typeface,
            Typeface.BOLD
        )
        // Images are laid out in two columns, filled row by row from imageDetails.
        mAlertDialog.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(requireContext(), 2)
        mAlertDialog.findViewById<RecyclerView>(R.id.recyclerView).adapter =
            AddEntityImageAdapter(requireContext(), imageDetails)
        mAlertDialog.findViewById<Button>(R.id.img_contact_ok).setOnClickListener {
            mAlertDialog.cancel()
        }
    }

    private fun showErrorDialog(
        message: String, av: String = "", mc: String = "", errorCode: Int = 0
    ) {
        var message1 = message
        // The suffix is added only when both av and mc are non-empty; for example "Failed" with av
        // "12" and mc "34" becomes "Failed [AV: 12 MC: 34]".
        if (av.isNotEmpty() && mc.isNotEmpty()) {
            message1 = "$message1 [AV: $av MC: $mc]"
        }
        val mDialogView: View =
            LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val mBuilder: android.app.AlertDialog.Builder =
            android.app.AlertDialog.Builder(context).setView(mDialogView)
                .setTitle("")
        val mAlertDialog = mBuilder.show()
        val window = mAlertDialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.setCancelable(false)
        // The logo is hidden, so the error dialog shows only the title, the message and one
        // button.
        mAlertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).text =
            resources.getString(R.string.dear_customer)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).text = message1
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(
            mAlertDialog.findViewById<TextView>(R.id.dsetitle).typeface,
            Typeface.BOLD
        )
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)
            .setTextColor(Color.DKGRAY)
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)
            .setBackgroundResource(R.drawable.confirm_button)

        // The listener is set through mDialogView, which is the view passed to setView, so it is
        // the same button the dialog shows. Every errorCode value takes the same path and
        // dismisses the dialog.
        mDialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            when (errorCode) {
                0 -> {
                    mAlertDialog.dismiss()
                }
                else -> {
                    mAlertDialog.dismiss()
                }
            }

        }
    }

    private fun getAllSpinnerData() {


    }


    /**
     * The closed spinner uses layoutResource, while dropdown rows are plain TextViews built in
     * code. Both take their text from brokers by position.
     */
    class SpinnerAdapter(
        context: Context, private val layoutResource: Int,
        private val brokers: ArrayList<String>,
    ) : ArrayAdapter<String>(context, layoutResource, brokers) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return createViewFromResource(position, convertView, parent)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            val textView: TextView
            if (convertView == null) {
                textView = TextView(context)
                convertView = textView
            } else {
                // A recycled view is assumed to be a TextView created earlier by this method; any
                // other view type makes the cast throw.
                textView = convertView as TextView
            }
            // The leading spaces indent the dropdown text, since no padding is set on the view.
            textView.text = "    " + brokers[position]
            textView.setBackgroundColor(-0x1)

            // From Android M onward, dropdown rows also get a fixed colour, a 16sp text size and a
            // fixed height; older versions only set the font and text colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The font is loaded from assets on every call. createFromAsset throws if the file
                // is missing from assets.
                textView.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/cronos.ttf")
                textView.setTextColor(Color.parseColor("#003366"))
                textView.setTextSize(16f)
                val parms =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // LayoutParams height is in raw pixels, not dp, so this row height does not scale
                // with screen density.
                parms.height = 52
                textView.setLayoutParams(parms)
            } else {
                textView.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/cronos.ttf")
                textView.setTextColor(-0x1000000)
            }
            // Single-line mode is applied on the next message-queue pass rather than immediately.
            textView.post { textView.isSingleLine = true }
            return convertView
        }

        private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup): View {
            val textView: TextView
            if (convertView == null) {
                // Inflating against the parent with attachToRoot false applies the parent's layout
                // params without adding the view to it. The root of layoutResource must be a
                // TextView, or the cast throws.
                val view: View = LayoutInflater.from(context).inflate(layoutResource, parent, false)
                textView = view as TextView
            } else {
                textView = convertView as TextView
            }
            textView.text = brokers[position]
            return textView
        }
    }

    fun onEmailClick() {
    }

    /**
     * Each number equals the constant's position in declaration order, from 0 to 6.
     */
    enum class SCREEN(val number: Int) {
        VERIFY_WAKALA(0), VERIFY_OWNER(1), BUSINESS_DETAILS(2),
        ATTACHMENTS(3), NOTIFICATION_DETAILS(4), ASSOCIATE_QR(5), MERCHANT_QR(
            6
        )
    }


}
