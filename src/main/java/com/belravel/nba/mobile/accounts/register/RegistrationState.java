package com.belravel.nba.mobile.accounts.register;

/** The steps of registration. */
public enum RegistrationState { EMAIL, PASSWORD, COMPLETE }
