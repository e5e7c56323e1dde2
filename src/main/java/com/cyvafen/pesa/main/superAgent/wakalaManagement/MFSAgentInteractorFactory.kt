/*
 * Assembles an MFSAgentInteractor for AddMFSAgentDetailsFragment. Resources come from the
 * fragment, and the content resolver is obtained through fromMainActivity with
 * CreatePresenterContentResolverSelector. The api, preferences and cached parameters come from
 * Services, and all five are bundled into ContactsDependencies.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.transfers.ContactsDependencies

internal class MFSAgentInteractorFactory(
    private val fragment: AddMFSAgentDetailsFragment
): (Services) -> MFSAgentInteractor {

    override fun invoke(services: Services): MFSAgentInteractor {
        val resources = fragment.resources
        val api = services.api
        val preferences = services.preferences
        val cachedParameters = services.getCachedParameters
        val contentResolver = fragment.fromMainActivity(
            CreatePresenterContentResolverSelector
        )
        val dependencies = ContactsDependencies(
            contentResolver,
            resources,
            api,
            preferences,
            cachedParameters
        )
        // The api and preferences are read from services again for the interactor's own
        // parameters, besides those passed inside dependencies.
        return MFSAgentInteractor(
            services.api,
            services.preferences,
            dependencies
        )
    }
}
