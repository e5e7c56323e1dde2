/*
 * Declares the corporate expense operations as Rx calls: listing expenses, checking the white
 * list, changing or listing initiators, listing banks, and creating expense or retirement
 * requests. Every method returns an Observable of a typed response, and the ones that need input
 * take a request object.
 */
package com.cyvafen.pesa.domain.corporateExpense

import com.cyvafen.pesa.domain.api.requests.ChangeInitiatorRequest
import com.cyvafen.pesa.domain.api.requests.CreateExpenseRequest
import com.cyvafen.pesa.domain.api.requests.CreateExpenseRetirementRequest
import com.cyvafen.pesa.domain.api.requests.GetOtherExpenseInitiator
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseBankList
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseCreate
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseInitiatorList
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseList
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseOtherInitiatorList
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseWhiteList
import io.reactivex.Observable

interface ExpenseInteractor {
    fun getExpenseList(): Observable<ResponseExpenseList>
    fun expenseCheckWhiteListMSISDN(): Observable<ResponseExpenseWhiteList>
    /**
     * Reports its result in the same white-list response type as the white-list check above.
     */
    fun expenseChangeInitiator(request:ChangeInitiatorRequest): Observable<ResponseExpenseWhiteList>
    fun getExpenseOtherInitiatorsList(request:GetOtherExpenseInitiator): Observable<ResponseExpenseOtherInitiatorList>
    fun expenseInitiatorList(): Observable<ResponseExpenseInitiatorList>
    fun expenseBankList(): Observable<ResponseExpenseBankList>
    fun createExpenseRequest(request:CreateExpenseRequest): Observable<ResponseExpenseCreate>
    /**
     * Shares the create-expense response type with plain expense creation.
     */
    fun createExpenseRetirementRequest(request:CreateExpenseRetirementRequest): Observable<ResponseExpenseCreate>
}
