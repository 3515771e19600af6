/*
 * The load runs on an RxJava io thread. zip pairs the URL with the header map, load makes the
 * blocking OkHttp call and the Gson parse, and the result or failure goes back through
 * mainHandler. The subscription is kept in loading so onDestroy can cancel it. Each posted
 * callback checks that the activity is still alive before it touches views.
 */
package com.belravel.common.android.loading;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * A menu screen whose content comes from a JSON document: on create it shows the spinner, GETs
 * the URL the subclass gives (getFullUrlObservable, which by default is getLoadingUrlObservable)
 * with the subclass's extra headers, parses the answer with Gson into getClazz() and hands it to
 * onDataAvailable on the main thread. A failed load hides the spinner and tells the user.
 */
public abstract class RxLoadingActivity<T> extends YinzMenuActivity {

    /**
     * Rx callbacks arrive on an io thread; this handler moves them to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Subscription loading;

    protected abstract Class getClazz();

    protected abstract void onDataAvailable(T data);

    /** The URL to load. */
    protected Observable<String> getLoadingUrlObservable() {
        // The default emits a null URL, which load turns into an IOException, so a subclass
        // overrides this or getFullUrlObservable.
        return Observable.just(null);
    }

    /** The complete URL to load; subclasses that build the whole URL override this one. */
    protected Observable<String> getFullUrlObservable() {
        return getLoadingUrlObservable();
    }

    /** Headers sent with the request. */
    protected Observable<Map<String, String>> getAdditionalHeadersObservable() {
        return Observable.just(Collections.<String, String>emptyMap());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSpinner();
        // zip waits for one item from each observable; if either completes without emitting,
        // neither callback runs.
        loading = Observable.zip(getFullUrlObservable(), getAdditionalHeadersObservable(), new Func2<String, Map<String, String>, T>() {
                    @Override
                    public T call(String url, Map<String, String> headers) {
                        try {
                            return load(url, headers);
                        } catch (IOException e) {
                            // Wrapping the checked exception lets it leave the Func2; RxJava hands
                            // it to the error Action1 below.
                            throw new RuntimeException(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(final T data) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The activity may have finished while the request was in flight;
                                // skipping then keeps destroyed views untouched.
                                if (!isFinishing() && !isDestroyed()) {
                                    onDataAvailable(data);
                                }
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing() && !isDestroyed()) {
                                    onLoadingError(throwable);
                                }
                            }
                        });
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private T load(String url, Map<String, String> headers) throws IOException {
        // Catches both null and empty, such as the default just(null).
        if (TextUtils.isEmpty(url)) {
            throw new IOException("No URL to load");
        }
        Request.Builder request = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    request.header(header.getKey(), header.getValue());
                }
            }
        }
        // try-with-resources closes the response and frees its connection, even when parsing
        // throws.
        try (Response response = OkConnectionFactory.getCachedClient().newCall(request.build()).execute()) {
            // A non-2xx status or a missing body becomes an IOException, e.g. "HTTP 404 for
            // <url>".
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // The cast to T is unchecked, so getClazz() must name the class T stands for.
            return (T) new Gson().fromJson(response.body().charStream(), getClazz());
        }
    }

    /** The load failed: hide the spinner and say so. */
    protected void onLoadingError(Throwable error) {
        DLog.e("Loading failed", error);
        hideSpinner();
        Popup.actionPopup(this, "", "Unable to load this content. Please try again later.", null, "OK");
    }

    @Override
    protected void onDestroy() {
        // Stops a load still in flight; runnables already posted are still held back by the
        // isDestroyed check.
        if (loading != null && !loading.isUnsubscribed()) {
            loading.unsubscribe();
        }
        super.onDestroy();
    }
}
