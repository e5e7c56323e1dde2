/*
 * Exposes a PIN check and a close action to JavaScript running in the loan WebView. When
 * validatePin is called, it shows the PIN dialog, sends the entered pin to
 * VirtualCardInteractor.authenticatePin, and reports the outcome back to the page as a window
 * event. closeWebView sends the user back to the financial services screen.
 */
package com.cyvafen.pesa.main.financialServices.loans

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.RelativeLayout

import com.cyvafen.pesa.R
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.domain.virtualCard.VirtualCardInteractor
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.showPinAuthDialog

class WebAppInterface(private val mContext: Context, private val webView: WebView, private val mActivity: Activity, val mFragment: JumoWebviewFragment) {

    @JavascriptInterface
    fun validatePin(){
        // Biometric login is offered only if fingerprint or face recognition is enabled and the
        // user is not a merchant.
        var isEnabledBiometrics = false
        fromServices(mContext){
            isEnabledBiometrics = (preferences.retrieveEnableBiometricFingerprint() || preferences.retrieveEnableBiometricFaceRecognition()) && !preferences.retrieveIsMerchant()
        }

        // Methods called from JavaScript run on a WebView background thread, so the dialog has to
        // be shown on the UI thread.
        mActivity.runOnUiThread {
        mContext.showPinAuthDialog(mContext.getString(R.string.nivushe_enter_tigo_pesa_pin), onConfirmCliked = { pin ->
            mActivity.runOnUiThread{
                apiPinValidationCall(pin)
            }



        }, onCancelClicked = null,
            isBiometricAuthenticationRequired = isEnabledBiometrics
        )
        }
    }

    @JavascriptInterface
    fun closeWebView(){
        mFragment.fromMainActivity {
            navigator.goTo(getString(R.string.api_name_financial_service), null, true)
        }
    }

    /**
     * The loading overlay shown during the call is looked up in the Activity by its id.
     */
    private fun apiPinValidationCall(pincode: String) {

        val request = fromServices(mContext) {
            VirtualCardInteractor(api, preferences).authenticatePin(pincode)
        }
        doAPICall(
            mActivity,
            mActivity.findViewById<RelativeLayout>(R.id.loadingWebView),
            false,
            false,
            request,
            {
                // A status such as "OK" counts as success, but any other status fires no event, so
                // the page is not told.
                if (it.status.equals("ok", ignoreCase = true)) {
                    // evaluateJavascript is posted so that it runs on the WebView's thread.
                    webView.post {
                        webView.evaluateJavascript(
                            "(function() { window.dispatchEvent(new Event('TigoPinValidationSuccess')); })();"
                        ) { }
                    }
                }
            },
            {
                // Any error fires the failed event to the page and also shows a native error
                // dialog.
                webView.post {
                    webView.evaluateJavascript(
                        "(function() { window.dispatchEvent(new Event('TigoPinValidationFailed')); })();"
                    ) { }
                }
                mContext.showErrorDialog(it)
            },
            {
                // This callback makes the same request again with the same pin.
                apiPinValidationCall(pincode)
            }
        )
    }
}
