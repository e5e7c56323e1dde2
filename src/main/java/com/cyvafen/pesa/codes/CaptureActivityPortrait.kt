/*
 * Replaces the layout of the journeyapps scanning activity with a custom screen. The screen has a
 * close button, a torch toggle and a button that leaves scanning for manual merchant-number entry.
 * That choice is reported to the caller through a dedicated result code rather than a scan result.
 * Base-context setup goes through a shared helper.
 */
package com.cyvafen.pesa.codes

import android.content.Context
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import com.journeyapps.barcodescanner.CaptureActivity
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.attachBaseContext

class CaptureActivityPortrait : CaptureActivity() {

    companion object {
        /**
         * RESULT_OK is -1 and RESULT_CANCELED is 0, so 12345 lets the caller tell a request for
         * manual entry apart from both.
         */
        val ASK_FOR_CODE_RESULT = 12345
    }

    override fun initializeContent(): DecoratedBarcodeView {
        setContentView(R.layout.activity_qr_scanner)
        val view = findViewById<DecoratedBarcodeView>(R.id.zxing_capture)
        findViewById<ImageView>(R.id.close).apply {
            setOnClickListener { finish() }
        }
        findViewById<CheckBox>(R.id.flash_switch).apply {
            // The torch follows the checkbox state. The second condition is always the complement
            // of the first.
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    view.setTorchOn()
                } else if (!isChecked) {
                    view.setTorchOff()
                }
            }
        }
        findViewById<Button>(R.id.enter_merchant_number).apply {
            setOnClickListener {
                setResult(ASK_FOR_CODE_RESULT)
                finish()
            }
        }
        // An empty status text removes the scanner's default prompt text from the overlay.
        view.setStatusText("")
        return view
    }

    override fun attachBaseContext(newBase: Context?) {
        // The helper receives the superclass call as a lambda and passes the context it prepares
        // into it.
        attachBaseContext(newBase) { super.attachBaseContext(it) }
    }
}
