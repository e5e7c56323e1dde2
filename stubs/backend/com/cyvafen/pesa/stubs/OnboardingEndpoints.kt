// Start-up and onboarding endpoints of the stand-in backend (see StandInBackend.kt): app
// parameters, registration of a device to a number with an OTP, device info, PIN login and
// PIN change. Body keys are those of the app's request classes (domain/api/requests).
package com.cyvafen.pesa.stubs

class OnboardingEndpoints(private val ledger: Ledger) {

    val routes: Map<String, (Call) -> Any> = mapOf(
        "GET parameters" to { _ -> ledger.parameters },
        "POST register/request" to ::register,
        "POST register/verify" to ::verify,
        "POST register/setdeviceinfo" to ::deviceInfo,
        "POST register/otpresend" to ::resendOtp,
        "POST register/OTPVerify" to ::verifyDeviceOtp,
        "POST register/SendOTP" to ::sendSessionOtp,
        "POST register/VerifyOTP" to ::verifySessionOtp,
        "POST users/authenticate" to ::authenticate,
        "POST users/changePIN" to ::changePin
    )

    /**
     * A number asks to register a new device (its GUID); an OTP goes out. A mobile number the
     * backend doesn't know yet gets a new, empty wallet.
     */
    private fun register(call: Call): Any {
        val msisdn = ledger.normalised(call.required("MSISDN"))
        if (!msisdn.matches(Regex(ledger.parameters["InternationalFormat"].toString()))) {
            throw Reply.Failure("40", "Invalid mobile number")
        }
        val wallet = ledger.wallets[msisdn] ?: ledger.openWallet(msisdn, msisdn, 0.0)
        val guid = call.required("GUID")
        val firstDevice = wallet.devices.isEmpty()
        ledger.awaitDeviceConfirmation(guid, wallet)
        ledger.issueOtp(guid, wallet)
        return Reply.ok(
            "IsPINChange" to (wallet.pin == null),
            "NewDevice" to firstDevice,
            "IsRedeemed" to 1
        )
    }

    /** The device confirms with the OTP, and sets the wallet's PIN if it has none yet. */
    private fun verify(call: Call): Any {
        val guid = call.required("GUID")
        val wallet = ledger.pendingDevice(guid)
        ledger.useOtp(guid, call.text("SMSCode"))
        val pin = call.text("PINCode")
        if (wallet.pin == null) ledger.setPin(wallet, pin) else ledger.checkPin(wallet, pin)
        ledger.registerDevice(guid, wallet)
        return Reply.ok("Message" to "Device registered")
    }

    /** At launch the app reports its device; one the number doesn't know must confirm by OTP. */
    private fun deviceInfo(call: Call): Any {
        val wallet = ledger.wallet(call.required("MSISDN"))
        val guid = call.required("GUID")
        val known = ledger.deviceOwner(guid) == wallet
        ledger.deviceDetails[guid] = mapOf("Manufacturer" to call.text("Manufacturer"), "Model" to call.text("Model"), "Type" to call.text("Type"), "RegistrationDate" to java.time.LocalDate.now().toString())
        if (!known) ledger.issueOtp(guid, wallet)
        return Reply.ok(
            "TigoName" to wallet.name,
            "AskForOTP" to !known,
            "ResendTime" to if (known) 0 else RESEND_MINUTES,
            "Message_Title" to if (known) null else "Verify this device",
            "Message_Description" to if (known) null else
                "A one time password was sent to XXXXX${wallet.msisdn.takeLast(3)}."
        )
    }

    private fun resendOtp(call: Call): Any {
        val wallet = ledger.wallet(call.required("MSISDN"))
        ledger.issueOtp(call.required("GUID"), wallet)
        return Reply.ok("TigoName" to wallet.name, "ResendTime" to RESEND_MINUTES, "AskForOTP" to true)
    }

    private fun verifyDeviceOtp(call: Call): Any {
        val guid = call.required("GUID")
        ledger.useOtp(guid, call.text("SMSCode"))
        return Reply.ok("Message" to "Verified")
    }

    private fun sendSessionOtp(call: Call): Any {
        val token = call.required("SessionToken")
        ledger.issueOtp(token, ledger.session(token))
        return Reply.ok("Message" to "OTP sent")
    }

    private fun verifySessionOtp(call: Call): Any {
        val token = call.required("SessionToken")
        ledger.session(token)
        ledger.useOtp(token, call.text("OtpCode"))
        return Reply.ok("Message" to "Verified")
    }

    /**
     * A registered device gets a session for its number. Without a PIN (parameters say no login
     * is needed) the device alone vouches; with one, the PIN must be right.
     */
    private fun authenticate(call: Call): Any {
        val wallet = ledger.wallet(call.required("MSISDN"))
        val device = ledger.deviceOwner(call.text("GUID")) ?: throw Reply.Failure("32", "Device is not registered")
        if (device != wallet) throw Reply.Failure("1", "Invalid credentials")
        call.text("PINCode")?.let { ledger.checkPin(wallet, it, wrongPinCode = "1") }
        return mapOf("SessionToken" to ledger.openSession(wallet))
    }

    private fun changePin(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("OldPINCode"))
        val newPin = call.text("NewPINCode")
        if (newPin != call.text("ConfirmedPINCode") || newPin == wallet.pin) {
            throw Reply.Failure("93", "New PIN not acceptable")
        }
        ledger.setPin(wallet, newPin)
        return Reply.ok("Message" to "PIN changed")
    }

    companion object {
        const val RESEND_MINUTES = 1
    }
}
