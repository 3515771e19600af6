package com.belravel.common.android.onboarding.interfaces;

/** Implemented by an Application that has an onboarding config. */
public interface ProvideOnboardingConfig {
    OnboardingConfig provideInstance();
}
