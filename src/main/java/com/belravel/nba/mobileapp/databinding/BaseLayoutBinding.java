package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of this app's bindings, written by hand because the build has no binding compiler. The
 * root is the view tagged "layout/<name>_0" that DataBinderMapperImpl checks. Variables are
 * written into the views as soon as they are set.
 */
public abstract class BaseLayoutBinding extends ViewDataBinding {
  private boolean pending = true;

  protected BaseLayoutBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    setRootTag(root);
  }

  /** Writes the binding's variables into its views; a layout without variables writes nothing. */
  protected void bindVariables() {
  }

  @Override
  protected void executeBindings() {
    pending = false;
    bindVariables();
  }

  @Override
  public void invalidateAll() {
    pending = true;
    executePendingBindings();
  }

  @Override
  public boolean hasPendingBindings() {
    return pending;
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
