/*
 * Lets a signed-in subscriber turn fingerprint and face biometric login on or off with two
 * switches whose checked state mirrors flags kept in preferences. A tap first checks the device
 * capability through BiometricPromptUtil. Then showDialog asks for the PIN, and
 * apiAuthenticateSubscriber verifies it with the server using the stored session token. Only after
 * an "ok" status does the flow either turn the feature off directly or run the biometric prompt to
 * turn it on, and only then are the encrypted PIN and the enable flag written. Failures and
 * cancellations restore each switch from the stored flag, so preferences decide what the UI shows.
 */
package com.cyvafen.pesa.main.selfcare

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.biometric.BiometricPromptUtil
import com.cyvafen.pesa.common.CustomSwitch
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.AuthenticateSubscriberRequest
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.tigoapp.selfcare.TigoappSelfcareInteractorClass
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.encrypt
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.showPinAuthDialog
import io.reactivex.android.schedulers.AndroidSchedulers

class BiometricAuthenticationFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * A single PlanPresenter on the Android main-thread scheduler; createPresenter hands back this
     * same instance whatever saved state it is given.
     */
    private val tiledPresenter = PlanPresenter(AndroidSchedulers.mainThread())

    /**
     * Rebuilds the view state from its serialized string with the shared parser; the anonymous
     * TypeReference keeps the generic type so Jackson produces a ChapChapViewState.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {}) }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.biometric_authentication_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initial switch positions come from the saved flags, not from the device, so a feature
        // enabled earlier shows as on before the device capability is checked again.
        val finger_print_enable_status = fromServices { preferences.retrieveEnableBiometricFingerprint() }
        val face_recognition_enable_status = fromServices { preferences.retrieveEnableBiometricFaceRecognition() }
        requireView().findViewById<CustomSwitch>(R.id.switch_finger_print_enable_disable).isChecked = finger_print_enable_status
        requireView().findViewById<CustomSwitch>(R.id.switch_face_enable_disable).isChecked = face_recognition_enable_status

        requireView().findViewById<CustomSwitch>(R.id.switch_finger_print_enable_disable).setOnClickListener {
            val bioMetricFingerPrint = checkBiometricFingerPrintOnDevice()
            // The saved flag, read again at tap time, picks the branch in showDialog: true means
            // this tap turns fingerprint off, false means it turns it on.
            val finger_print_enable_status = fromServices { preferences.retrieveEnableBiometricFingerprint() }

            // Capability missing: the switch is forced off, and both the stored biometric
            // credential and the fingerprint flag are cleared before the failure message appears.
            showDialog(bioMetricFingerPrint, {
                requireView().findViewById<CustomSwitch>(R.id.switch_finger_print_enable_disable).isChecked = false
                fromServices {
                    preferences.saveBiometricAuthentication("")
                    preferences.saveEnableBiometricFingerprint(false)
                }
                requireContext().showAPIResponseDialog(getString(R.string.biometric_doesnot_support_this_feature), type = API_RESPONSE_TYPE.FAILURE)
            }, finger_print_enable_status, { isEnabled, pin ->
                if (isEnabled) {
                    // Enabling stores the PIN only in encrypted form, sets the valid-PIN-entered
                    // flag to false and sets the fingerprint flag.
                    requireView().findViewById<CustomSwitch>(R.id.switch_finger_print_enable_disable).isChecked = true
                    fromServices {
                        preferences.saveIsBiometricValidPinEntered(false)
                        preferences.saveBiometricAuthentication(pin.encrypt())
                        preferences.saveEnableBiometricFingerprint(true)
                    }
                    context?.let { it.showAPIResponseDialog(getString(R.string.biometric_finger_print_enabled)) }
                } else {
                    fromServices {
                        preferences.saveEnableBiometricFingerprint(false)
                    }
                    requireView().findViewById<CustomSwitch>(R.id.switch_finger_print_enable_disable).isChecked = false
                    context?.let { it.showAPIResponseDialog(getString(R.string.biometric_finger_print_disabled)) }
                }
            }, onFailure = {
                requireView().findViewById<CustomSwitch>(R.id.switch_finger_print_enable_disable).isChecked = fromServices { preferences.retrieveEnableBiometricFingerprint() }
            }, onCancelled = {
                requireView().findViewById<CustomSwitch>(R.id.switch_finger_print_enable_disable).isChecked = fromServices { preferences.retrieveEnableBiometricFingerprint() }
            })
        }

        // Follows the same sequence as the fingerprint switch, but checks the device's face
        // capability and reads and writes the face recognition flag.
        requireView().findViewById<CustomSwitch>(R.id.switch_face_enable_disable).setOnClickListener {
            val bioMetricFaceRecognition = checkBiometricFaceRecognitionOnDevice()
            val face_recognition_enable_status = fromServices { preferences.retrieveEnableBiometricFaceRecognition() }

            showDialog(bioMetricFaceRecognition, {
                requireView().findViewById<CustomSwitch>(R.id.switch_face_enable_disable).isChecked = false
                fromServices {
                    // The credential cleared here is the same one fingerprint uses, so an
                    // unsupported face tap also wipes a credential saved by enabling fingerprint,
                    // and enabling either feature overwrites it.
                    preferences.saveBiometricAuthentication("")
                    preferences.saveEnableBiometricFaceRecognition(false)
                }
                requireContext().showAPIResponseDialog(getString(R.string.biometric_doesnot_support_this_feature), type = API_RESPONSE_TYPE.FAILURE)
            }, face_recognition_enable_status, { isEnabled, pin ->
                if (isEnabled) {
                    requireView().findViewById<CustomSwitch>(R.id.switch_face_enable_disable).isChecked = true
                    fromServices {
                        preferences.saveIsBiometricValidPinEntered(false)
                        preferences.saveBiometricAuthentication(pin.encrypt())
                        preferences.saveEnableBiometricFaceRecognition(true)
                    }
                    context?.let { it.showAPIResponseDialog(getString(R.string.biometric_face_recognition_enabled)) }
                } else {
                    fromServices {
                        preferences.saveEnableBiometricFaceRecognition(false)
                    }
                    requireView().findViewById<CustomSwitch>(R.id.switch_face_enable_disable).isChecked = false
                    context?.let { it.showAPIResponseDialog(getString(R.string.biometric_face_recognition_disabled)) }
                }
            }, onFailure = {
                requireView().findViewById<CustomSwitch>(R.id.switch_face_enable_disable).isChecked = fromServices { preferences.retrieveEnableBiometricFaceRecognition() }
            }, onCancelled = {
                requireView().findViewById<CustomSwitch>(R.id.switch_face_enable_disable).isChecked = fromServices { preferences.retrieveEnableBiometricFaceRecognition() }
            })
        }
    }

    // Verifies the PIN first; if biometrics are already on they get turned off, otherwise the biometric prompt confirms turning them on.
    fun showDialog(hasBiometricFeature: Boolean, onNoBiometricSupport: (() -> Unit), isBiometricEnabled: Boolean, onSuccess: ((isEnabled: Boolean, pinCode: String) -> Unit), onFailure: (() -> Unit), onCancelled: (() -> Unit)) {
        // When the feature is unsupported, no PIN is asked and nothing is sent to the server; only
        // onNoBiometricSupport runs.
        if (hasBiometricFeature) {
            requireContext().showPinAuthDialog(onConfirmCliked = { pin ->
                apiAuthenticateSubscriber(pin, {
                    // Example: with isBiometricEnabled true, a correct PIN calls onSuccess(false,
                    // pin) and shows no biometric prompt; with false, onSuccess(true, pin) follows
                    // only a successful prompt, and a failed prompt calls onFailure.
                    if (isBiometricEnabled) {
                        onSuccess(false, pin)
                    } else {
                        BiometricPromptUtil(requireContext()).showBiometricPrompt(onSuccess = { onSuccess(true, pin) }, onFailure = { onFailure() })
                    }
                }, { onFailure() })
            }, onCancelClicked = {
                onCancelled()
            })
        } else {
            onNoBiometricSupport()
        }
    }

    override fun onResume() {
        super.onResume()

        // The toolbar title is set on every resume, so it is applied again when the user comes
        // back to this screen.
        renderToolbar(R.string.biometric_authentication_screen_title, isSelfcare = true)
    }

    /**
     * A new BiometricPromptUtil is built for each check, so the answer reflects the device at the
     * moment of the tap.
     */
    private fun checkBiometricFingerPrintOnDevice(): Boolean {
        return BiometricPromptUtil(requireContext()).fingerPrintStatus
    }

    private fun checkBiometricFaceRecognitionOnDevice(): Boolean {
        return BiometricPromptUtil(requireContext()).faceRecognitionStatus
    }

    /**
     * Builds a PIN authentication request from the saved session token and sends it through
     * doAPICall, together with this screen's loading view.
     */
    private fun apiAuthenticateSubscriber(pinCode: String, onSuccess: () -> Unit, onError: () -> Unit) {
        val request = AuthenticateSubscriberRequest(sessionToken = fromServices { preferences.retrieveToken() }, PINCode = pinCode)
        val endPoint = fromServices { TigoappSelfcareInteractorClass(api, preferences).authenticateSubscriber(request) }
        // On apiError the message dialog is shown, and onError runs only once the user confirms
        // it. On apiAuthenticateTokenSuccess the whole call runs again with the same PIN and
        // callbacks, rebuilding the request so it carries the token read from preferences at that
        // moment.
        doAPICall(requireActivity(), requireView().findViewById<View>(R.id.loading), apiRequest = endPoint, apiSuccessResponse = {
            if (it.status.equals("ok", true)) {
                onSuccess()
            } else {
                onError()
            }
        }, apiError = { errorMessage ->
            requireContext().showAPIResponseDialog(errorMessage, type = API_RESPONSE_TYPE.FAILURE, onConfirmCliked = {
                onError()
            })
        }, apiAuthenticateTokenSuccess = {
            apiAuthenticateSubscriber(pinCode, onSuccess, onError)
        })
    }
}
