package com.belravel.concessions.core.data.model;

import java.io.Serializable;

/**
 * A system the user has to authenticate with before the concessions API serves a request.
 * Serializable so it can be handed to the authentication screen in an intent.
 */
public class System implements Serializable {

    private String identifier;
    private String name;

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }
}
