package com.belravel.common.android.onboarding.interfaces;

/** Tells whether onboarding pages are waiting to be shown. */
public interface OnboardingConfig {
    boolean hasOnBoardingPagesToShow();
}
