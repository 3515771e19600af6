/*
 * A horizontal bar that inflates its layout into itself, shows a pluralized item count and
 * forwards checkout taps to an optional listener. getCart fetches the cart from the core data
 * manager on an IO thread and delivers it on the main thread. A successful response is cached and,
 * like a cached replay, passes through finished, which sums the quantities, updates the label and
 * calls the loading listener's onSuccess. Errors go straight to the listener's onError and leave
 * the label as it was. Only the latest request can deliver a result: a new fetch disposes the
 * previous one, and detaching from the window disposes the last.
 */
package com.belravel.concessions.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.concessions.R;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.CartItem;
import com.belravel.concessions.core.data.model.response.CartResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * A bar with the number of items in the user's cart and a checkout button. It loads the cart
 * itself and then tells the finished-loading listener.
 */
public class CartView extends LinearLayout {

    public interface OnCheckoutClickListener {
        void onCheckoutClick();
    }

    private TextView countTextView;
    private OnCheckoutClickListener onCheckoutClickListener;
    private DisposableSingleObserver<CartResponse> onFinishedLoadingListener;
    /**
     * The last cart that loaded successfully; null until the first success, and a failed load
     * keeps the previous value.
     */
    private CartResponse cart;
    /**
     * The subscription of the current fetch, kept so it can be cancelled.
     */
    private Disposable request;

    public CartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.com_belravel_concessions_ui_view_cart, this, true);
        countTextView = findViewById(R.id.cart_count);
        Button checkoutButton = findViewById(R.id.checkout_button);
        checkoutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCheckoutClickListener != null) {
                    onCheckoutClickListener.onCheckoutClick();
                }
            }
        });
        // The label starts at zero items before any cart has loaded.
        showCount(0);
    }

    public void setOnCheckoutClickListener(OnCheckoutClickListener listener) {
        onCheckoutClickListener = listener;
    }

    /**
     * Told the result of every cart load (its onSuccess or onError is called, it is not
     * subscribed).
     */
    public void setOnFinishedLoadingListener(DisposableSingleObserver<CartResponse> listener) {
        onFinishedLoadingListener = listener;
    }

    /**
     * Loads the cart and shows its item count.
     *
     * @param useCached when true and a cart was loaded before, that cart is shown and reported
     *                  without a new request
     */
    public void getCart(boolean useCached) {
        // A cached replay runs synchronously: the label changes and the listener's onSuccess runs
        // before getCart returns.
        if (useCached && cart != null) {
            finished(cart);
            return;
        }
        // Cancels an earlier fetch that is still running, so its result can't arrive after the
        // newer one and overwrite it.
        if (request != null) {
            request.dispose();
        }
        request = ConcessionsCoreManager.getInstance().getDataManager().getCart()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<CartResponse>() {
                    @Override
                    public void onSuccess(CartResponse cartResponse) {
                        // Caches the cart so that a later getCart(true) can skip the network.
                        cart = cartResponse;
                        finished(cartResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (onFinishedLoadingListener != null) {
                            onFinishedLoadingListener.onError(e);
                        }
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops results from being delivered to a view that is no longer attached.
        if (request != null) {
            request.dispose();
        }
    }

    private void finished(CartResponse cartResponse) {
        // Counts units, not lines: items with quantities 2 and 3 give 5, and a null item list
        // gives 0.
        int count = 0;
        if (cartResponse.getItems() != null) {
            for (CartItem item : cartResponse.getItems()) {
                count += item.getQuantity();
            }
        }
        showCount(count);
        if (onFinishedLoadingListener != null) {
            onFinishedLoadingListener.onSuccess(cartResponse);
        }
    }

    private void showCount(int count) {
        // The count is passed twice, once to choose the plural form and once as the format
        // argument, so the locale's plural rules decide between the texts for, say, 1 and 5.
        countTextView.setText(getResources().getQuantityString(R.plurals.com_belravel_concessions_ui_cart_count, count, count));
    }
}
