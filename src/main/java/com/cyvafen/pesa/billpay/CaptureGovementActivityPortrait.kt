/*
 * Portrait QR scanning screen built on the ZXing CaptureActivity: it swaps in its own layout,
 * wires close and torch controls, and hands the scanner view back to the base class, which drives
 * scanning. The manual-entry button is hidden as the content is set up, yet its click is still
 * wired to finish with ASK_FOR_CODE_RESULT so the caller can tell typed entry apart from a scan.
 */
package com.cyvafen.pesa.billpay

import android.content.Context
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView

import com.journeyapps.barcodescanner.CaptureActivity
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.attachBaseContext
import com.cyvafen.pesa.hide

class CaptureGovementActivityPortrait: CaptureActivity() {

    override fun attachBaseContext(newBase: Context?) {
        // Lets the shared attachBaseContext helper choose the context that finally reaches super.
        attachBaseContext(newBase) { super.attachBaseContext(it) }
    }

    override fun initializeContent(): DecoratedBarcodeView {
        setContentView(R.layout.activity_qr_scanner)
        findViewById<Button>(R.id.enter_merchant_number).hide()
        val barcodeScannerView = findViewById<DecoratedBarcodeView>(R.id.zxing_capture)
        findViewById<ImageView>(R.id.close).setOnClickListener { finish() }
        // The torch follows the checkbox, on when checked and off when unchecked.
        findViewById<CheckBox>(R.id.flash_switch).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) barcodeScannerView.setTorchOn()
            else if (!isChecked) barcodeScannerView.setTorchOff()
        }
        findViewById<Button>(R.id.enter_merchant_number).setOnClickListener { onEnterCodeClicked() }
        // An empty status text clears whatever prompt the scanner view would show.
        barcodeScannerView.setStatusText("")
        return barcodeScannerView
    }

    companion object {
        // Result code telling the caller the user chose to enter the code by hand
        val ASK_FOR_CODE_RESULT = 12345

    }

    private fun onEnterCodeClicked() {
        setResult(ASK_FOR_CODE_RESULT)
        finish()
    }
}
