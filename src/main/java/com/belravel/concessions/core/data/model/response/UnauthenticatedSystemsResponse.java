package com.belravel.concessions.core.data.model.response;

import com.belravel.concessions.core.data.model.System;

import java.util.List;

/**
 * The systems the user is not yet authenticated with.
 */
public class UnauthenticatedSystemsResponse {

    private List<System> systems;

    public List<System> getSystems() {
        return systems;
    }
}
