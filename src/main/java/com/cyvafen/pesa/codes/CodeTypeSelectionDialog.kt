/*
 * Shows a payment-method dialog that lets the user choose between scanning a QR code and entering
 * a code by hand, then passes the chosen CodeType to onCodeTypeSelected. onCreate wires the option
 * views through the selects extension. When the services flag getisGovtQR is true, it relabels the
 * manual option and swaps the plain QR button for a government QR layout. Each tap logs an
 * analytics event with a timestamp, and a QR choice only reaches the callback once camera
 * permission is held. Cancel is forwarded to onCancelled.
 */
package com.cyvafen.pesa.codes

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.codes.CodeType
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.show
import java.text.SimpleDateFormat
import java.util.Calendar

class CodeTypeSelectionDialog(
    context: Context,
    val activity: Activity,
    private val onCodeTypeSelected: (CodeType) -> Unit,
    private val onCancelled: (Unit) -> Unit
) : Dialog(
    context = context,
    contentId = R.layout.dialog_code_payment_requested,
    titleId = R.string.choose_payment_method,
    dialogButtonsSetup = DialogButtonsSetup(ButtonSetup.ONLY_CANCEL)
) {
    /**
     * Request code sent with the camera permission request; Android returns it to the activity's
     * permission-result callback.
     */
    val REQUEST_ID_CAMERA_PERMISSIONS = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taps outside the dialog don't close it, so the user has to pick an option or cancel.
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.scan_qr_code)?.selects(CodeType.QR)
        findViewById<Button>(R.id.input_code_manually)?.selects(CodeType.NUMBER)


        // Comparing with true makes a null flag behave like the non-government case.
        if(context.fromServices { getisGovtQR } == true)
        {
            findViewById<Button>(R.id.input_code_manually)?.text = context.resources.getString(R.string.enter_control_number)

            // The government QR layout also selects CodeType.QR, so it goes through the same
            // permission check and callback as the plain QR button.
            findViewById<LinearLayout>(R.id.scan_govt_qr_code)?.selects(CodeType.QR)
            findViewById<LinearLayout>(R.id.scan_govt_qr_code)?.show()
            findViewById<Button>(R.id.scan_qr_code)?.hide()
        }

    }

    /**
     * The listener logs an analytics event, then hands the type to onCodeTypeSelected, gating QR
     * on camera permission, and dismisses the dialog.
     */
    private fun View.selects(codeType: CodeType) = setOnClickListener {


        Log.e("isGov", (context.fromServices { getisGovtQR }).toString())
        // The four branches differ only in the event label, one for each government or Masterpass
        // and QR or other pairing.
        if (context.fromServices { getisGovtQR } == true) {

            // The match is on the enum constant's name string, so every other CodeType falls into
            // the else branch.
            if (codeType.name == "QR") {
                val time = Calendar.getInstance().time
                // The pattern gives day, abbreviated month name, year and 24-hour time; the month
                // name follows the device's default locale.
                val dateformat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                val firebasedate = dateformat.format(time)

                context.fromServices {
                    gaConfig.logEventTrigger(
                        context.fromServices { preferences.retrieveIMEI() }, firebasedate, context,
                        preferences.retrieveMsisdn(),
                        "Government Scan QR Code",
                        "Government Scan QR Code", "Payment"
                    )
                }


            } else {
                val time = Calendar.getInstance().time
                val dateformat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                val firebasedate = dateformat.format(time)

                context.fromServices {
                    gaConfig.logEventTrigger(
                        context.fromServices { preferences.retrieveIMEI() }, firebasedate, context,
                        preferences.retrieveMsisdn(),
                        "Government Control Number",
                        "Government Control Number", "Payment"
                    )
                }

            }

        } else {
            if (codeType.name == "QR") {
                val time = Calendar.getInstance().time
                val dateformat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                val firebasedate = dateformat.format(time)

                context.fromServices {
                    gaConfig.logEventTrigger(
                        context.fromServices { preferences.retrieveIMEI() }, firebasedate, context,
                        preferences.retrieveMsisdn(),
                        "Masterpass Scan QR Code",
                        "Masterpass Scan QR Code", "Payment"
                    )
                }


            } else {
                val time = Calendar.getInstance().time
                val dateformat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                val firebasedate = dateformat.format(time)

                context.fromServices {
                    gaConfig.logEventTrigger(
                        context.fromServices { preferences.retrieveIMEI() }, firebasedate, context,
                        preferences.retrieveMsisdn(),
                        "Masterpass Merchant Number",
                        "Masterpass Merchant Number", "Payment"
                    )
                }

            }
        }


        // For QR the dialog closes before the permission check. If the permission is missing, the
        // request is sent and the callback is skipped for this tap.
        if (codeType.name == "QR") {
            dismiss()
            val access = checkAndRequestCameraPermissions(activity)
            if(access)
                onCodeTypeSelected(codeType)


        } else {
            onCodeTypeSelected(codeType)
        }
        // Runs on both paths, after the callback; on the QR path it follows the earlier dismiss.
        dismiss()
    }

    /**
     * Closes the dialog and asks the main activity's navigator to open the screen named by the
     * ticketing category API string.
     */
    private fun goToTicketingCategories(view: View) {
        dismiss()
        activity.inMainActivity {
            navigator.goTo(context.getString(R.string.api_name_ticketing_category_list), null, false)
        }
    }

    /**
     * Runs the base cancel handling first, then notifies the owner.
     */
    override fun onCancelClicked() {
        super.onCancelClicked()
        onCancelled(Unit)
    }

    /**
     * Left empty; the choice is made through the option views, not a confirm button.
     */
    override fun onConfirmClicked() {

    }

    // Returns true when the camera permission is already granted; otherwise requests it and returns false.
    private fun checkAndRequestCameraPermissions(activity: Activity): Boolean {
        // Below API 23, permissions are granted at install time, so the method returns true
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val camera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)

            val permissionNeeded = ArrayList<String>()
            if (camera != PackageManager.PERMISSION_GRANTED)
                permissionNeeded.add(Manifest.permission.CAMERA)

            // Example: if the camera is denied, the list holds only CAMERA, the request is sent
            // and false is returned.
            if (!permissionNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(
                    activity, permissionNeeded.toTypedArray(), REQUEST_ID_CAMERA_PERMISSIONS
                )
                return false
            }
        }
        return true
    }
}
