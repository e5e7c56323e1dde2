/*
 * Retrieves the activity log by handing the log parameters to TigoApi and returning its
 * ActivityLogResponse Observable, with no filtering or paging done here.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.ActivityLogParameters
import com.cyvafen.pesa.domain.api.responses.ActivityLogResponse

import io.reactivex.Observable

internal object GetActivityLogCall : Function2<TigoApi, ActivityLogParameters, Observable<ActivityLogResponse>> {

    override fun invoke(api: TigoApi, request: ActivityLogParameters): Observable<ActivityLogResponse> {
        return api.getActivityLog(request)
    }
}
