/*
 * Domain contract for language change: two calls take the same ChangeLanguageParameters and return
 * a ResponseStatus Observable, so only the method chosen differs.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus

import io.reactivex.Observable

interface LanguageChangeInterator {
    fun languageChangeDetails(changeLanguageParameters: ChangeLanguageParameters): Observable<ResponseStatus>
    fun ChangelanguageSession(changeLanguageParameters: ChangeLanguageParameters): Observable<ResponseStatus>
}
