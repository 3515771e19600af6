package com.belravel.concessions.core.data.model.response;

import com.belravel.concessions.core.data.model.System;

/**
 * One system the user is not yet authenticated with.
 */
public class UnauthenticatedSystemResponse {

    private System system;

    public System getSystem() {
        return system;
    }
}
