package com.belravel.nba.mobile.accounts.api.base;

/** An error answer of the account service. */
public class SSOErrorResponse {

    public String title;
    public String message;

    public SSOErrorResponse(String title, String message) {
        this.title = title;
        this.message = message;
    }
}
