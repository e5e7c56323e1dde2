/*
 * Shows an update prompt whose texts, force flag and version code come from cached parameters,
 * chosen first by build flavor and then by language. onCreate sets cachedIsAppUpdateDialogShown to
 * true, and each of the three button listeners clears it before acting. A forced update swaps the
 * cancel button for a close button that ends the process. The version note fills three header
 * views, and each release note segment becomes a tick-and-text row built by addDynamicString.
 */
package com.cyvafen.pesa.shop

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.LinearLayout.LayoutParams
import android.widget.TextView
import com.cyvafen.pesa.BuildConfig
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show

class AppUpdateDialog(
    context: Context,
    private val onUpdate: () -> Unit,
    private val onCancle: () -> Unit
) :
    Dialog(context, R.layout.app_update_dialog) {
    override fun onBackPressed() {
        // Back press is ignored so the dialog stays open
    }

    /**
     * Runs the caller's onUpdate before dismiss; the btn_update listener clears the shown flag and
     * then calls this.
     */
    override fun onConfirmClicked() {
        onUpdate()
        dismiss()
    }

    override fun onCancelClicked() {
        onCancle()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults when no matching config is cached: empty strings and no forced update, which
        // make the notes block below get skipped.
        var appVersionCode: String? = ""
        var appVersionNote: String? = ""
        var appForceUpdate = false
        var appReleaseNote: String? = ""
        val btnUpdate = findViewById<Button>(R.id.btn_update)
        val btnCancle = findViewById<Button>(R.id.btn_cancle)
        val btnClose = findViewById<Button>(R.id.btn_close)
        val buttonCancleAndConfiform = findViewById<View>(R.id.buttons_cancel_and_confirm)
        // Hides the buttons_cancel_and_confirm view; this dialog relies on btn_update, btn_cancle
        // and btn_close, wired below.
        hide(buttonCancleAndConfiform)
        // Together with the empty onBackPressed, this keeps the dialog open until one of the
        // buttons is tapped.
        setCanceledOnTouchOutside(false)


        fromServices(context) {
            this.cachedIsAppUpdateDialogShown = true
            // Case-insensitive match: a flavor containing "zantel" reads zantelAppConfig, and any
            // other flavor reads the top-level cached fields. If zantelAppConfig is null, every
            // local keeps its default. Missing EN or SW values become empty strings.
            when (BuildConfig.FLAVOR.contains("zantel", true)) {
                true -> {
                    val mzantelAppConfig = this.getCachedParameters.zantelAppConfig
                    if (mzantelAppConfig != null) {
                        appForceUpdate = mzantelAppConfig.androidAppForceUpdate ?: false
                        appVersionNote =
                            getTextByLanguage(
                                mzantelAppConfig.AppVersionInfo_EN ?: "",
                                mzantelAppConfig.AppVersionInfo_SW ?: ""
                            )
                        appReleaseNote =
                            getTextByLanguage(
                                mzantelAppConfig.appReleaseNotesAndroid?.EN ?: "",
                                mzantelAppConfig.appReleaseNotesAndroid?.SW ?: ""
                            )
                        appVersionCode = mzantelAppConfig.androidVersionCode ?: ""
                    }
                }
                false -> {
                    appForceUpdate = this.getCachedParameters.appForceUpdate ?: false
                    appVersionNote =
                        getTextByLanguage(
                            this.getCachedParameters.appVersionInfo_EN ?: "",
                            this.getCachedParameters.appVersionInfo_SW ?: ""
                        )
                    appReleaseNote =
                        getTextByLanguage(
                            this.getCachedParameters.appReleaseNotesAndroid?.EN ?: "",
                            this.getCachedParameters.appReleaseNotesAndroid?.SW ?: ""
                        )
                    appVersionCode = this.getCachedParameters.androidVersionCode ?: ""
                }
            }
        }
        // With a forced update, the user can only update or close.
        if (appForceUpdate) {
            hide(btnCancle)
            show(btnClose)
        }
        btnUpdate.setOnClickListener {
            fromServices(context) {
                this.cachedIsAppUpdateDialogShown = false
            }
            onConfirmClicked()
        }
        btnCancle.setOnClickListener {
            fromServices(context) {
                this.cachedIsAppUpdateDialogShown = false
            }
            onCancelClicked()
        }
        btnClose.setOnClickListener {
            fromServices(context) {
                this.cachedIsAppUpdateDialogShown = false
            }
            // Ends the process with status 0 instead of dismissing.
            System.exit(0)
        }

        // Both notes must be non-empty. Otherwise the header views keep their layout text and no
        // rows are added.
        if (!appVersionNote.isNullOrEmpty() && !appReleaseNote.isNullOrEmpty()) {
            // For the pipe-delimited note "New|Faster|Details" with version code "42", the header
            // reads "New - 42", the sub header reads "Faster" and the info reads "Details". Fewer
            // than three parts leaves all three views unchanged.
            val splitString = appVersionNote!!.split("|")
            if (splitString.size >= 3) {
                findViewById<TextView>(R.id.txt_version_header).text =
                    "${splitString[0]} - $appVersionCode"
                findViewById<TextView>(R.id.txt_version_sub_header).text = splitString[1]
                findViewById<TextView>(R.id.txt_app_relese_info).text = splitString[2]
            }
            // Each pipe-separated segment becomes its own row, in order, so "A|B" adds two rows.
            val releaseNote = appReleaseNote?.split("|")
            if (releaseNote != null) {
                for (note in releaseNote) {
                    addDynamicString(note)
                }
            }
        }

    }

    /**
     * Builds one row from a tick icon and the note rendered as HTML, and appends it to
     * lnr_app_relese_info.
     */
    private fun addDynamicString(note: String) {
        val textView = TextView(context)
        textView.text = Html.fromHtml(note)
        textView.setTextColor(context.resources.getColor(R.color.dark_blue))
        textView.textSize = 16F

        val paramsText = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )

        var parms = LayoutParams(50, 50)
        val paramsTicket = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        paramsTicket.setMargins(10, 10, 0, 10)
        paramsText.setMargins(10, 0, 5, 0)
        // At a screen height of 580dp or more, the icon stays 50x50 with margins 20,8,5,14. Below
        // that, both branches use 15x15 with margins 20,10,5,10. These sizes and margins are in
        // pixels.
        val config = context.resources.configuration
        val i = config.screenHeightDp
        if (i >= 580) {
            parms.setMargins(20, 8, 5, 14)
        } else if (i >= 480) {
            parms = LayoutParams(15, 15)
            parms.setMargins(20, 10, 5, 10)
        } else {
            parms = LayoutParams(15, 15)
            parms.setMargins(20, 10, 5, 10)
        }
        val linearLayout = LinearLayout(context)
        val imageView = ImageView(context)
        imageView.setImageResource(R.drawable.tick_blue)
        linearLayout.addView(imageView, parms)
        linearLayout.addView(textView, paramsText)


        findViewById<LinearLayout>(R.id.lnr_app_relese_info).addView(
            linearLayout,
            paramsTicket
        )
    }

    /**
     * English is used when no language is stored or its string form is exactly "en_TZ". Any other
     * value, such as "sw_TZ", yields the Swahili text.
     */
    private fun getTextByLanguage(en: String, sw: String): String {
        val locale = fromServices(context) { this.preferences.retrieveLanguage() }
        val selectedLanguage =
            if (locale == null || locale.toString() == "en_TZ") en else sw
        return selectedLanguage

    }


}
