package com.belravel.common.android.bus.events;

/** Posted when a login/SSO flow ends, with its type and whether it succeeded. */
public class AuthFlowCompleteEvent {

    private final String type;
    private final boolean success;

    public AuthFlowCompleteEvent(String type, boolean success) {
        this.type = type;
        this.success = success;
    }

    public String getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }
}
