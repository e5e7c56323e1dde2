/*
 * Logs in with a funded wallet and opens Agency banking from financial services. It then checks
 * that tapping the deposit entry shows an AgencyBankingDepositHome fragment.
 */
package com.cyvafen.pesa.financial

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.financialServices.agencyBanking.AgencyBankingDepositHome
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Agency banking from the financial services menu: its home and the deposit screen it opens. */
@RunWith(RobolectricTestRunner::class)
class AgencyBankingTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    @Test
    fun theHomeOpensTheDepositToBankScreen() {
        app.backend.ledger.openWallet("0712345678", "Asha Juma", 30000.0)
        app.register("0712345678")
        app.logIn("0712345678")
        app.click("frame_financial_services")
        app.click("Agency banking")
        assertTrue(app.find("deposit_to_bank").isShown)
        app.click("deposit_to_bank")
        // Only visible fragments count, so a fragment that is still held but hidden does not pass
        // the check.
        val shown = (app.activity as MainActivity).supportFragmentManager.fragments.filter { it.isVisible }
        assertTrue(shown.toString(), shown.any { it is AgencyBankingDepositHome })
    }
}
