/*
 * Connects LoyaltyCodeEntryActivity's fields and handlers to its views. It assigns the code field
 * and background image, forwards each after-text-changed event from the code field to
 * onTextChanged, and routes submit-button clicks through a debouncing listener to submit. The
 * views and watcher are kept so that unbind can detach them and clear the activity's fields; a
 * second unbind throws.
 */
package com.belravel.nba.mobile.rewards;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.nba.mobileapp.R;

public class LoyaltyCodeEntryActivity_ViewBinding implements Unbinder {
  private LoyaltyCodeEntryActivity target;

  private View view2131364159;

  private TextWatcher view2131364159TextWatcher;

  private View view2131364157;

  public LoyaltyCodeEntryActivity_ViewBinding(LoyaltyCodeEntryActivity target) {
    // With only the activity given, views are searched from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LoyaltyCodeEntryActivity_ViewBinding(final LoyaltyCodeEntryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.loyalty_code_entry_value, "field 'value' and method 'onTextChanged'");
    // Lookup and cast fail with the quoted description if the id is absent or the view is not an
    // EditText.
    target.value = Utils.castView(view, R.id.loyalty_code_entry_value, "field 'value'", EditText.class);
    view2131364159 = view;
    view2131364159TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      
      @Override
      public void afterTextChanged(Editable s) {
        target.onTextChanged(Utils.castParam(s, "afterTextChanged", 0, "onTextChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(view2131364159TextWatcher);
    target.background = Utils.findRequiredViewAsType(source, R.id.loyalty_code_entry_bg, "field 'background'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.loyalty_code_entry_submit_btn, "method 'submit'");
    view2131364157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    LoyaltyCodeEntryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above.
    this.target = null;

    target.value = null;
    target.background = null;

    ((TextView) view2131364159).removeTextChangedListener(view2131364159TextWatcher);
    // The watcher and click listener are removed from their views so those views no longer call
    // into the activity.
    view2131364159TextWatcher = null;
    view2131364159 = null;

    view2131364157.setOnClickListener(null);
    view2131364157 = null;
  }
}
