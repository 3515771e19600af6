/*
 * Base RxJava single observer that reports request failures on an Android screen. The screen is an
 * activity or a fragment, and subclasses supply onSuccess. onError sorts each throwable into one
 * of three paths. A 401 whose body asks for system authentication looks up the system and launches
 * the authentication screen for a result. Other HTTP codes of 400 or more are parsed as a generic
 * response and shown in a dialog, and non-HTTP failures show their own message. Each dialog calls
 * errorDialogFinished when it ends, and the lookup observers created inside onError forward that
 * call to the observer that created them.
 */
package com.belravel.concessions.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.response.AuthenticationRequiredResponse;
import com.belravel.concessions.core.data.model.response.GenericResponse;
import com.belravel.concessions.core.data.model.response.UnauthenticatedSystemResponse;
import com.belravel.concessions.core.data.model.response.UnauthenticatedSystemsResponse;
import com.belravel.concessions.ui.auth.AuthenticationActivityFragment;
import com.belravel.concessions.ui.base.BaseActivityFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

/**
 * T is the success type handed to the subclass's onSuccess. Subclasses can override
 * errorDialogFinished to react once a reported error's dialog has ended.
 */
public abstract class ConcessionsSingleObserver<T> extends DisposableSingleObserver<T> {
    //region ATTRIBUTES
    private Activity activity;
    /**
     * The public constructors each set only one of activity and fragment. getContext checks
     * activity first.
     */
    private Fragment fragment;
    /**
     * Null for observers built by the public constructors. The private constructor sets it, so
     * only the nested lookup observers have an outer observer.
     */
    private ConcessionsSingleObserver<?> outerObserver;
    //endregion

    //region STATIC ATTRIBUTES
    public static final Integer REQUEST_AUTHENTICATION = 719;
    //endregion

    //region CONSTRUCTORS
    public ConcessionsSingleObserver(Activity activity) {
        // With an activity host, getContext always returns the activity, so errors are never
        // dropped for lack of a context.
        this.activity = activity;
    }

    /**
     * With a fragment host, the context is read from the fragment at each call rather than stored.
     * A fragment that detaches later therefore makes later callbacks return early.
     */
    public ConcessionsSingleObserver(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Lets the nested lookup observers reuse the outer host, so their own failures are reported on
     * the same screen by these same rules, and the end of their dialogs reaches the outer observer.
     */
    private ConcessionsSingleObserver(ConcessionsSingleObserver concessionsObserver){
        this.activity = concessionsObserver.activity;
        this.fragment = concessionsObserver.fragment;
        this.outerObserver = concessionsObserver;
    }
    //endregion

    //region OVERRIDDEN METHODS
    @Override
    public void onError(Throwable throwable) {
        // With no host, or a fragment host that is detached, there is no screen to report on, so
        // the error is dropped.
        if(getContext() == null)
            return;

        // Resolved once per onError and captured by every dialog callback below, including those
        // inside the nested observers. An activity host, or a fragment that is not a
        // BaseActivityFragment, passes a null page.
        final Page page;
        if(fragment instanceof BaseActivityFragment) {
            page = ((BaseActivityFragment)fragment).getPage();
        } else {
            page = null;
        }

        if (throwable instanceof HttpException) {
            HttpException exception = ((HttpException) throwable);
            // Stays null unless the 401 branch read the body. The 4xx branch then reuses this text
            // instead of reading the body a second time.
            String errorBody = null;

            // Only a 401 is checked for a system-authentication request. Every other status goes
            // straight to the code-400-or-more handling.
            if (exception.code() == 401) {
                AuthenticationRequiredResponse authenticationRequiredResponse = null;

                try {
                    // The error body can be read only once, so its text is kept for the handling
                    // below. If it fails to parse or names another authentication type, the 401
                    // falls through to the generic 4xx handling below.
                    errorBody = exception.response().errorBody().string();
                    // A body that is not valid JSON for this type makes Gson throw. The catch
                    // absorbs that, leaving the response null.
                    authenticationRequiredResponse = new Gson().fromJson(errorBody, AuthenticationRequiredResponse.class);
                } catch (Exception e) {
                    // The failure is only logged. The null response then sends the 401 on to the
                    // generic handling.
                    e.printStackTrace();
                }

                // System authentication required: look up the system and launch its login screen
                if (authenticationRequiredResponse != null &&
                        "SYSTEM_AUTHENTICATION".equals(authenticationRequiredResponse.getRequiredAuthenticationType())) {
                    // With a system identifier, that one system is fetched. Without one, the list
                    // of unauthenticated systems is fetched instead.
                    if (authenticationRequiredResponse.getParameters() != null &&
                            authenticationRequiredResponse.getParameters().getSystemAuthenticationParameters() != null &&
                            authenticationRequiredResponse.getParameters().getSystemAuthenticationParameters().getSystemIdentifier() != null) {
                        // The call runs on the IO scheduler and delivers on the main thread, so
                        // onSuccess can start activities and show dialogs. Passing this makes the
                        // nested observer share the host and forward its dialog endings here.
                        ConcessionsCoreManager.getInstance().getDataManager().getUnauthenticatedSystem(authenticationRequiredResponse.getParameters().getSystemAuthenticationParameters().getSystemIdentifier())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(new ConcessionsSingleObserver<UnauthenticatedSystemResponse>(this) {

                                    @Override
                                    public void onSuccess(UnauthenticatedSystemResponse unauthenticatedSystemResponse) {
                                        // Disposes the nested subscription as soon as its single
                                        // result arrives.
                                        dispose();

                                        // A fragment host closed meanwhile has no screen to
                                        // report on.
                                        if(getContext() == null)
                                            return;

                                        // A response with no system cannot open the login screen,
                                        // so a generic error dialog is shown instead.
                                        if(unauthenticatedSystemResponse.getSystem() != null) {
                                            // The request code 719 returns with the result to the
                                            // host's onActivityResult. An activity host takes
                                            // priority over a fragment host.
                                            if(activity != null)
                                                activity.startActivityForResult(ConcessionsSDK.DEFAULT_FRAGMENT_ACTIVITY_PROVIDER.getFragmentActivityIntent(getContext(),
                                                        AuthenticationActivityFragment.buildIntentWithSystem(unauthenticatedSystemResponse.getSystem()),
                                                        AuthenticationActivityFragment.class),
                                                        ConcessionsSingleObserver.REQUEST_AUTHENTICATION);
                                            else if(fragment != null) {
                                                // Only a BaseActivityFragment host has its dwell
                                                // time restarted before the authentication screen
                                                // opens.
                                                if(fragment instanceof BaseActivityFragment)
                                                    ((BaseActivityFragment)fragment).resetDwellTimeStart();

                                                fragment.startActivityForResult(ConcessionsSDK.DEFAULT_FRAGMENT_ACTIVITY_PROVIDER.getFragmentActivityIntent(getContext(),
                                                        AuthenticationActivityFragment.buildIntentWithSystem(unauthenticatedSystemResponse.getSystem()),
                                                        AuthenticationActivityFragment.class),
                                                        ConcessionsSingleObserver.REQUEST_AUTHENTICATION);
                                            }
                                        } else {
                                            UIUtils.showErrorDialog(getContext(),
                                                    getContext().getString(R.string.com_belravel_concessions_ui_error),
                                                    getContext().getString(R.string.com_belravel_concessions_ui_an_error_has_occured), new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Runs the nested observer's errorDialogFinished,
                                                            // which forwards the call to the outer observer.
                                                            errorDialogFinished();
                                                        }
                                                    }, page);

                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // The failed lookup goes through this same onError with
                                        // the shared host. A further 401 asking for system
                                        // authentication would start another lookup from there.
                                        super.onError(e);
                                        dispose();
                                    }
                                });
                    } else {
                        // Used when the 401 body names no system identifier.
                        ConcessionsCoreManager.getInstance().getDataManager().getUnauthenticatedSystems()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(new ConcessionsSingleObserver<UnauthenticatedSystemsResponse>(this) {

                                    @Override
                                    public void onSuccess(UnauthenticatedSystemsResponse unauthenticatedSystemsResponse) {
                                        // The same dispose-then-check-context order as the
                                        // single-system lookup.
                                        dispose();
                                        if(getContext() == null)
                                            return;

                                        // A null or empty list has no system to offer, so it leads
                                        // to the error dialog below.
                                        if (unauthenticatedSystemsResponse.getSystems() != null &&
                                                !unauthenticatedSystemsResponse.getSystems().isEmpty()) {
                                            // Only the first system in the list is used. Any
                                            // others are ignored.
                                            com.belravel.concessions.core.data.model.System system = unauthenticatedSystemsResponse.getSystems().get(0);

                                            // Launches the same intent as the single-system path,
                                            // built from the first listed system.
                                            if(activity != null)
                                                activity.startActivityForResult(ConcessionsSDK.DEFAULT_FRAGMENT_ACTIVITY_PROVIDER.getFragmentActivityIntent(getContext(),
                                                        AuthenticationActivityFragment.buildIntentWithSystem(system),
                                                        AuthenticationActivityFragment.class),
                                                        ConcessionsSingleObserver.REQUEST_AUTHENTICATION);
                                            else if(fragment != null) {
                                                if(fragment instanceof BaseActivityFragment)
                                                    ((BaseActivityFragment)fragment).resetDwellTimeStart();

                                                fragment.startActivityForResult(ConcessionsSDK.DEFAULT_FRAGMENT_ACTIVITY_PROVIDER.getFragmentActivityIntent(getContext(),
                                                        AuthenticationActivityFragment.buildIntentWithSystem(system),
                                                        AuthenticationActivityFragment.class),
                                                        ConcessionsSingleObserver.REQUEST_AUTHENTICATION);
                                            }
                                        } else {
                                            // Same generic error dialog as when the single lookup
                                            // returns no system.
                                            UIUtils.showErrorDialog(getContext(),
                                                    getContext().getString(R.string.com_belravel_concessions_ui_error),
                                                    getContext().getString(R.string.com_belravel_concessions_ui_an_error_has_occured), new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            errorDialogFinished();
                                                        }
                                                    }, page);

                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        // The dispose follows the error reporting, just as in the
                                        // single-system lookup.
                                        dispose();
                                    }
                                });
                    }

                    // Returns before the generic handling below, so a system-authentication 401
                    // never also shows an error dialog.
                    return;
                }
            }

            // Covers a 401 that was not a system-authentication request and every other code from
            // 400 up. An HttpException with a code below 400 shows nothing and never calls
            // errorDialogFinished.
            if (exception.code() >= 400) {
                try {
                    // For a 401 the body was already consumed above, so the saved text is parsed.
                    // For other codes the body is read here for the first time.
                    GenericResponse errorResponse = new Gson().fromJson(errorBody != null ? errorBody : exception.response().errorBody().string(), GenericResponse.class);

                    // An empty status means the body did not match the generic response format.
                    // The exception's own message is shown, which for a Retrofit HttpException
                    // carries the code and reason phrase.
                    if (TextUtils.isEmpty(errorResponse.getStatus())) {
                        UIUtils.showErrorDialog(getContext(), getContext().getString(R.string.com_belravel_concessions_ui_error), exception.getLocalizedMessage(), new Runnable() {
                            @Override
                            public void run() {
                                errorDialogFinished();
                            }
                        }, page);
                    } else {
                        // A status with an empty title or message shows nothing, and in that case
                        // errorDialogFinished is not called.
                        if (!TextUtils.isEmpty(errorResponse.getTitle()) && !TextUtils.isEmpty(errorResponse.getMessage())) {
                            // Display is delegated to UIUtils. The given Runnable is what later
                            // reports the dialog's end.
                            UIUtils.handleGenericResponse(getContext(), errorResponse, new Runnable() {
                                @Override
                                public void run() {
                                    errorDialogFinished();
                                }
                            }, page);
                        }
                    }
                } catch (Exception ex) {
                    // Reached by any exception while reading or parsing the body, including a null
                    // parse result dereferenced above. The exception message is shown instead.
                    UIUtils.showErrorDialog(getContext(), getContext().getString(R.string.com_belravel_concessions_ui_error), exception.getLocalizedMessage(), new Runnable() {
                        @Override
                        public void run() {
                            errorDialogFinished();
                        }
                    }, page);
                }
            }
        } else {
            // Non-HTTP failures, such as network I/O errors, show their localized message in the
            // generic error dialog.
            UIUtils.showErrorDialog(getContext(), getContext().getString(R.string.com_belravel_concessions_ui_error), throwable.getLocalizedMessage(), new Runnable() {
                @Override
                public void run() {
                    // Subclasses that override errorDialogFinished receive this call for every
                    // dialog raised by this observer.
                    errorDialogFinished();
                }
            }, page);
        }
    }
    //endregion

    //region PRIVATE METHODS
    private Context getContext() {
        // A fragment host yields null here once it is detached, and onError then drops the error.
        if(activity != null)
            return activity;
        else if(fragment != null)
            return fragment.getContext();
        else
            return null;
    }
    //endregion

    //region PROTECTED METHODS
    protected void errorDialogFinished() {
        // A nested lookup observer hands this on to the observer it was made for.
        if(outerObserver != null)
            outerObserver.errorDialogFinished();
    }
    //endregion
}
