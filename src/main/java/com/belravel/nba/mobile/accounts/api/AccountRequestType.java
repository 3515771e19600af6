/*
 * Tags which account service request a listener callback answers.
 */
package com.belravel.nba.mobile.accounts.api;

/** The account service requests. */
public enum AccountRequestType {
    LOGIN, REGISTER, UPDATE_PROFILE_SEGMENT, GET_COMBINED_PROFILE, GET_PROFILE_SEGMENT, RESET_PASSWORD, FEATURE_AUTHENTICATION
}
