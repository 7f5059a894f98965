/*
 * Holds one shared TmobileRest, created from the value that the injected Endpoint returns for
 * Endpoint.Name.SERVICE when the instance is first built.
 */
package com.elnefen.mobileOperator.tMobile.http;

import com.elnefen.appComponents.util.endpoints.Endpoint;
import com.elnefen.core.Core;
import com.elnefen.mobileOperator.tMobile.http.restEngine.TmobileRest;

import javax.inject.Inject;

/**
 * Provides tmobile endpoints instance.
 */
public class TmobileRestInstance {
    private static TmobileRestInstance instance;
    private TmobileRest tmobileRest;

    @Inject
    Endpoint endpoint;

    private TmobileRestInstance() {
        // Injection must come before the next line, which reads endpoint.
        Core.getInstance().basicComponent().inject(this);
        this.tmobileRest = new TmobileRest(endpoint.get(Endpoint.Name.SERVICE));
    }

    public static TmobileRestInstance getInstance() {
        // The instance is created on the first call and returned unchanged afterwards.
        if (instance == null) {
            instance = new TmobileRestInstance();
        }
        return instance;
    }

    public TmobileRest getTmobileRest() {
        return tmobileRest;
    }
}
