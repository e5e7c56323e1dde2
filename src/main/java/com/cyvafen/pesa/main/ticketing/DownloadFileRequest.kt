/*
 * Builds a new TicketingInteractor from the services API and preferences on each call and asks it
 * for the dynamic data of the stored id.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import io.reactivex.Observable
import okhttp3.ResponseBody

class DownloadFileRequest(private val id: String) : (Services) -> Observable<ResponseBody> {

    override fun invoke(services: Services): Observable<ResponseBody> {
        return  TicketingInteractor(services.api, services.preferences).getDynamicData(id)
    }

}
