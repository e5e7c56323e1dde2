/*
 * Drives a transaction-confirmation screen on which a non-merchant user confirms with a
 * fingerprint, face recognition or a four-digit PIN, and falls back to a plain PIN layout
 * otherwise. Construction runs initBiometric at once. It reads preferences through
 * context.fromServices, chooses which of biometricLayout and defaultPinLayout is visible, may
 * launch a biometric prompt without a tap, and wires every click listener. Each selection first
 * calls defaultBiometricLayoutUI to dim and hide all options and panels, then re-shows the chosen
 * one. Results leave only through the constructor callbacks, and isBiometricClicked, mirrored into
 * a cached service value, decides whether a later instance auto-launches the prompt.
 */
package com.cyvafen.pesa.biometric

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.validation.ErrorMessagesView

/**
 * onBiometricDialogSuccess receives either the string returned by the biometric prompt or the
 * typed four-digit PIN. onDefaultPin is called only when the biometric path is skipped entirely,
 * and autoPopUpBiometric lets setAutomaticBiometricPopUp launch a prompt without a tap.
 */
class BiometricDialogUtil(
    val context: Context,
    val biometricLayout: View,
    val defaultPinLayout: View,
    val loading: View? = null,
    val onBiometricDialogSuccess: (entryValue: String) -> Unit,
    val onBiometricDialogFailure: () -> Unit,
    val onDefaultPin: () -> Unit,
    val onBiometricCancel: (() -> Unit)? = null,
    val autoPopUpBiometric: Boolean = false
) {
    /**
     * Read once from the cached service value when the object is built. setAutomaticBiometricPopUp
     * launches a prompt only while this is false, and setDefaultLayoutClicked sets both this field
     * and the cache to true.
     */
    private var isBiometricClicked = context.fromServices { getCachedIsBiometricClicked }

    /**
     * Setup runs during construction, so biometricLayout must already contain every view id looked
     * up below, and an error dialog or prompt can appear before the constructor returns.
     */
    init {
        initBiometric()
    }

    private fun initBiometric(){
        // The biometric path is taken only for a non-merchant user with at least one of
        // fingerprint or face recognition enabled; any other combination goes to the else branch.
        if(context.fromServices { !preferences.retrieveIsMerchant()} &&
            context.fromServices { preferences.retrieveEnableBiometricFingerprint() ||
            preferences.retrieveEnableBiometricFaceRecognition()}){
            // Holds "PIN", "FP" or "FR" from the last option tapped. The listener closures capture
            // it, so it persists across taps, and the confirm button acts only on "PIN".
            var selectedOptions = ""

            show(biometricLayout)
            // true once a biometric option has been preselected
            var pinSet = false

            // Both biometric options start hidden, and only the enabled ones are re-shown below.
            val optionFingerPrint = biometricLayout.findViewById<FrameLayout>(R.id.option_finger_print)
            hide(optionFingerPrint)

            val optionFaceRecognition = biometricLayout.findViewById<FrameLayout>(R.id.option_face_recognition)
            hide(optionFaceRecognition)

            // Options are shown and preselected only while no valid PIN entry is recorded;
            // otherwise pinSet stays false and the plain PIN layout replaces the biometric one.
            if(!context.fromServices{preferences.retrieveIsBiometricValidPinEntered()}){
                // Runs before the preselection, so setDefaultLayoutClicked then resets the UI and
                // re-shows its own choice. Example: with both methods enabled and auto pop-up on,
                // a fingerprint prompt is launched, and then "FR" is preselected.
                setAutomaticBiometricPopUp()
                if(context.fromServices {preferences.retrieveEnableBiometricFingerprint() && preferences.retrieveEnableBiometricFaceRecognition()}){
                    val optionFingerPrint = biometricLayout.findViewById<FrameLayout>(R.id.option_finger_print)
                    show(optionFingerPrint)

                    val optionFaceRecognition = biometricLayout.findViewById<FrameLayout>(R.id.option_face_recognition)
                    show(optionFaceRecognition)

                    // With both methods enabled, face recognition is preselected even though both
                    // options are shown.
                    setDefaultLayoutClicked("FR")
                    pinSet = true
                }else if(context.fromServices {preferences.retrieveEnableBiometricFingerprint()}){
                    val optionFingerPrint = biometricLayout.findViewById<FrameLayout>(R.id.option_finger_print)
                    show(optionFingerPrint)

                    setDefaultLayoutClicked("FP")
                    pinSet = true
                }else if(context.fromServices {preferences.retrieveEnableBiometricFaceRecognition()}){
                    val optionFaceRecognition = biometricLayout.findViewById<FrameLayout>(R.id.option_face_recognition)
                    show(optionFaceRecognition)

                    setDefaultLayoutClicked("FR")
                    pinSet = true
                }
            }

            // When nothing was preselected, the default PIN layout is shown, but onDefaultPin is
            // not called here, unlike the else branch at the end.
            if(!pinSet){
                hide(biometricLayout)
                show(defaultPinLayout)
            }else{
                show(biometricLayout)
                hide(defaultPinLayout)
            }

            biometricLayout.findViewById<ConstraintLayout>(R.id.content_finger_print).setOnClickListener {
                // An empty stored authentication value blocks the prompt and shows an error dialog
                // instead; the fingerprint panel passes true to BiometricPromptUtil and the face
                // panel passes false.
                if (context.fromServices{preferences.retrieveBiometricAuthentication()}.isEmpty()) {
                    val customMessage = context.getString(R.string.biometric_error_fingerprint_not_available)
                    context.showErrorDialog(customMessage)
                } else {
                    // The prompt result goes straight to onBiometricDialogSuccess; a failure calls
                    // onBiometricDialogFailure without touching isBiometricClicked.
                    BiometricPromptUtil(context, true).showBiometricPrompt({
                        onBiometricDialogSuccess(it)
                    },{
                        onBiometricDialogFailure()
                    })
                }
            }
            biometricLayout.findViewById<ConstraintLayout>(R.id.content_face_recognition).setOnClickListener {
                if (context.fromServices {preferences.retrieveBiometricAuthentication()}.isEmpty()) {
                    val customMessage = context.getString(R.string.biometric_error_fingerprint_not_available)
                    context.showErrorDialog(customMessage)
                } else {
                    BiometricPromptUtil(context, false).showBiometricPrompt({
                        onBiometricDialogSuccess(it)
                    },{
                        onBiometricDialogFailure()
                    })
                }
            }
            // The PIN option is the only selection that re-enables the confirm button, because
            // defaultBiometricLayoutUI disables it and the fingerprint and face handlers leave it
            // disabled.
            biometricLayout.findViewById<FrameLayout>(R.id.option_tigo_pesa_pin).setOnClickListener {
                selectedOptions = "PIN"
                defaultBiometricLayoutUI()
                it.alpha = 1f
                show(biometricLayout.findViewById<PinSubmission>(R.id.pin))
                show(biometricLayout.findViewById<RelativeLayout>(R.id.pin_selection))
                biometricLayout.findViewById<Button>(R.id.biometric_confirm_transaction).isEnabled = true
                biometricLayout.findViewById<Button>(R.id.biometric_confirm_transaction).alpha = 1f
            }

            // Tapping an option only reveals its panel; the prompt starts when the panel itself is
            // tapped, through the content listeners above.
            biometricLayout.findViewById<FrameLayout>(R.id.option_finger_print).setOnClickListener {
                selectedOptions = "FP"
                defaultBiometricLayoutUI()
                it.alpha = 1f
                show(biometricLayout.findViewById<LinearLayout>(R.id.content).findViewById<ConstraintLayout>(R.id.content_finger_print))
                show(biometricLayout.findViewById<RelativeLayout>(R.id.fingerprint_selection))
            }
            biometricLayout.findViewById<FrameLayout>(R.id.option_face_recognition).setOnClickListener {
                selectedOptions = "FR"
                defaultBiometricLayoutUI()
                it.alpha = 1f
                show(biometricLayout.findViewById<LinearLayout>(R.id.content).findViewById<ConstraintLayout>(R.id.content_face_recognition))
                show(biometricLayout.findViewById<RelativeLayout>(R.id.face_recognition_selection))
            }
            // Cancel clears the cached flag but not the field, so the next instance built can
            // auto-launch the prompt again.
            biometricLayout.findViewById<Button>(R.id.biometric_cancel).setOnClickListener {
                onBiometricDialogFailure()
                context.fromServices{setCachedIsBiometricClicked(false)}
            }
            biometricLayout.findViewById<Button>(R.id.biometric_confirm_transaction).setOnClickListener {
                // For "FP" or "FR" the button does nothing, since those selections confirm through
                // the prompt.
                if(selectedOptions == "PIN"){
                    biometricLayout.findViewById<ErrorMessagesView>(R.id.confirm_error_messages).clearErrors()
                    // Errors are cleared first so only one message shows. "1234" passes "1234" to
                    // onBiometricDialogSuccess, "12" adds error_pin, and an empty entry adds
                    // cannot_be_empty formatted with the pin label.
                    if(biometricLayout.findViewById<PinSubmission>(R.id.pin).text.length ==4){
                        onBiometricDialogSuccess(biometricLayout.findViewById<PinSubmission>(R.id.pin).text)
                    }else if(biometricLayout.findViewById<PinSubmission>(R.id.pin).text.isEmpty()){
                        biometricLayout.findViewById<ErrorMessagesView>(R.id.confirm_error_messages).addStringMessage(String.format(context.getString(R.string.cannot_be_empty),context.getString(R.string.pin)))
                    }else{
                        biometricLayout.findViewById<ErrorMessagesView>(R.id.confirm_error_messages).addStringMessage(context.getString(R.string.error_pin))
                    }
                }

            }
        }else{
            // Only this path calls onDefaultPin, and the visibility of biometricLayout is left
            // unchanged.
            defaultPinLayout.visibility = View.VISIBLE
            onDefaultPin()
        }
    }
    /**
     * Does nothing unless autoPopUpBiometric is set and isBiometricClicked is false. Fingerprint
     * is checked first, so it wins when both methods are enabled. The flag and cache are set
     * before the prompt, so an instance built later does not auto-launch a second prompt.
     */
    private fun setAutomaticBiometricPopUp(){
        if(autoPopUpBiometric){
            if(context.fromServices {preferences.retrieveEnableBiometricFingerprint()} && !isBiometricClicked) {
                isBiometricClicked = true
                context.fromServices {setCachedIsBiometricClicked(isBiometricClicked)}
                biometricLayout.findViewById<FrameLayout>(R.id.option_finger_print).alpha = 1f
                defaultBiometricLayoutUI()
                show(biometricLayout.findViewById<LinearLayout>(R.id.content).findViewById<ConstraintLayout>(R.id.content_finger_print))
                show(biometricLayout.findViewById<RelativeLayout>(R.id.fingerprint_selection))
                // With no stored authentication value, the error dialog is shown and the cache is
                // reset to false, while the field stays true for this instance.
                if ((context.fromServices {preferences.retrieveBiometricAuthentication()}).isEmpty()) {
                    val customMessage = context.getString(R.string.biometric_error_fingerprint_not_available)
                    context.showErrorDialog(customMessage)
                    context.fromServices{setCachedIsBiometricClicked(false)}
                } else {
                    BiometricPromptUtil(context, true).showBiometricPrompt({
                        onBiometricDialogSuccess(it)
                    },{
                        // A failed fingerprint prompt resets only the field; the cache stays true,
                        // unlike the face branch below, which resets both.
                        isBiometricClicked = false
                        onBiometricDialogFailure()
                    })
                }
            }else if(context.fromServices {preferences.retrieveEnableBiometricFaceRecognition()} && !isBiometricClicked) {
                isBiometricClicked = true
                context.fromServices {setCachedIsBiometricClicked(isBiometricClicked)}
                defaultBiometricLayoutUI()
                biometricLayout.findViewById<FrameLayout>(R.id.option_face_recognition).alpha = 1f
                show(biometricLayout.findViewById<LinearLayout>(R.id.content).findViewById<ConstraintLayout>(R.id.content_face_recognition))
                show(biometricLayout.findViewById<RelativeLayout>(R.id.face_recognition_selection))
                // In the face branch, an empty stored value shows the error but leaves the cached
                // flag true.
                if (context.fromServices {preferences.retrieveBiometricAuthentication()}.isEmpty()) {
                    val customMessage = context.getString(R.string.biometric_error_fingerprint_not_available)
                    context.showErrorDialog(customMessage)
                } else {
                    BiometricPromptUtil(context, false).showBiometricPrompt({
                        onBiometricDialogSuccess(it)
                    },{
                        isBiometricClicked = false
                        context.fromServices{setCachedIsBiometricClicked(isBiometricClicked)}
                        onBiometricDialogFailure()
                    })
                }
            }
        }
    }
    /**
     * Any value other than "FP" or "FR" changes nothing. Both branches set the flag and cache to
     * true, which suppresses the automatic prompt in later instances until cancel or a failure
     * path clears the cache.
     */
    private fun setDefaultLayoutClicked(selectedOptions: String = "FP"){
        if(selectedOptions == "FP") {
            isBiometricClicked = true
            context.fromServices {setCachedIsBiometricClicked(isBiometricClicked)}
            biometricLayout.findViewById<FrameLayout>(R.id.option_finger_print).alpha = 1f
            defaultBiometricLayoutUI()
            show(biometricLayout.findViewById<LinearLayout>(R.id.content).findViewById<ConstraintLayout>(R.id.content_finger_print))
            show(biometricLayout.findViewById<RelativeLayout>(R.id.fingerprint_selection))
        }else if(selectedOptions == "FR") {
            isBiometricClicked = true
            context.fromServices {setCachedIsBiometricClicked(isBiometricClicked)}
            defaultBiometricLayoutUI()
            biometricLayout.findViewById<FrameLayout>(R.id.option_face_recognition).alpha = 1f
            show(biometricLayout.findViewById<LinearLayout>(R.id.content).findViewById<ConstraintLayout>(R.id.content_face_recognition))
            show(biometricLayout.findViewById<RelativeLayout>(R.id.face_recognition_selection))
        }
    }

    /**
     * Returns the screen to a neutral state: all three options dimmed to 0.7, the confirm button
     * at 0.5 and disabled, errors cleared, and every panel and selection indicator hidden. Callers
     * must show their chosen views after this call, because any view shown before it is hidden
     * again.
     */
    private fun defaultBiometricLayoutUI(){
        biometricLayout.findViewById<FrameLayout>(R.id.option_tigo_pesa_pin).alpha = 0.7f
        biometricLayout.findViewById<FrameLayout>(R.id.option_finger_print).alpha = 0.7f
        biometricLayout.findViewById<FrameLayout>(R.id.option_face_recognition).alpha = 0.7f
        biometricLayout.findViewById<Button>(R.id.biometric_confirm_transaction).alpha = 0.5f
        biometricLayout.findViewById<Button>(R.id.biometric_confirm_transaction).isEnabled = false
        biometricLayout.findViewById<LinearLayout>(R.id.content).findViewById<ErrorMessagesView>(R.id.confirm_error_messages).clearErrors()
        hide(biometricLayout.findViewById<LinearLayout>(R.id.content).findViewById<PinSubmission>(R.id.pin))
        hide(biometricLayout.findViewById<LinearLayout>(R.id.content).findViewById<ConstraintLayout>(R.id.content_finger_print))
        hide(biometricLayout.findViewById<LinearLayout>(R.id.content).findViewById<ConstraintLayout>(R.id.content_face_recognition))
        hide(biometricLayout.findViewById<RelativeLayout>(R.id.pin_selection))
        hide(biometricLayout.findViewById<RelativeLayout>(R.id.fingerprint_selection))
        hide(biometricLayout.findViewById<RelativeLayout>(R.id.face_recognition_selection))
    }
}
