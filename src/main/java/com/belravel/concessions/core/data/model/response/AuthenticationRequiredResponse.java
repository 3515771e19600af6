/*
 * Maps a 401 body shaped as {"RequiredAuthenticationType": ..., "Parameters":
 * {"SYSTEM_AUTHENTICATION": {"SystemIdentifier": ...}}} through the SerializedName keys. To reach
 * the system identifier, call getParameters, then getSystemAuthenticationParameters, then
 * getSystemIdentifier; each one returns null when its key is missing.
 */
package com.belravel.concessions.core.data.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a 401 that names the authentication the request needs.
 */
public class AuthenticationRequiredResponse {

    @SerializedName("RequiredAuthenticationType")
    private String requiredAuthenticationType;

    @SerializedName("Parameters")
    private Parameters parameters;

    public String getRequiredAuthenticationType() {
        return requiredAuthenticationType;
    }

    public Parameters getParameters() {
        return parameters;
    }

    /**
     * Keyed by authentication type; only the system authentication entry is mapped.
     */
    public static class Parameters {

        @SerializedName("SYSTEM_AUTHENTICATION")
        private SystemAuthenticationParameters systemAuthenticationParameters;

        public SystemAuthenticationParameters getSystemAuthenticationParameters() {
            return systemAuthenticationParameters;
        }
    }

    public static class SystemAuthenticationParameters {

        @SerializedName("SystemIdentifier")
        private String systemIdentifier;

        public String getSystemIdentifier() {
            return systemIdentifier;
        }
    }
}
