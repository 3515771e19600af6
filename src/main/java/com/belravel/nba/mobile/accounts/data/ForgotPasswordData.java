/*
 * Holds what the recovery steps collect; Serializable, so it can go in an Intent or Bundle.
 */
package com.belravel.nba.mobile.accounts.data;

import java.io.Serializable;

/** What the password recovery steps collect. */
public class ForgotPasswordData implements Serializable {

    /**
     * YCForgotPasswordActivity reads only the new password, taking the email from its own field.
     */
    private String email, newPassword;

    public ForgotPasswordData() {
    }

    public void setEmail(String email) { this.email = email; }
    public void setNewPassword(String newPassword) { this.newPassword = newPassword; }
    public String getEmail() { return email; }
    public String getNewPassword() { return newPassword; }
}
