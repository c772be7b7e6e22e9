/*
 * Declares the typed view references and the BeanNews model slot for the item_notify row layout,
 * plus the static entry points that build its binding. The inflate overloads give
 * R.layout.item_notify to DataBindingUtil, and bind wraps a view already inflated from it. Either
 * way the concrete subclass constructor fills the four final view fields. The model then goes in
 * through setModel and comes back unchanged from getModel.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.bean.BeanNews;

/**
 * Abstract, so instances come only from the static inflate and bind methods.
 */
public abstract class ItemNotifyBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView textView37;

  @NonNull
  public final TextView textView38;

  /**
   * Set only by the subclass's setModel and read by its executeBindings. A null model leaves the
   * texts null.
   */
  @Bindable
  protected BeanNews mModel;

  /**
   * The TextView parameter order must match the slot order the subclass passes, since all four
   * share one type and a swap would still compile.
   */
  protected ItemNotifyBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView textView34, TextView textView35, TextView textView37, TextView textView38) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView34 = textView34;
    this.textView35 = textView35;
    this.textView37 = textView37;
    this.textView38 = textView38;
  }

  public abstract void setModel(@Nullable BeanNews Model);

  @Nullable
  public BeanNews getModel() {
    return mModel;
  }

  @NonNull
  public static ItemNotifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters.
   */
  @NonNull
  public static ItemNotifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (ItemNotifyBinding)DataBindingUtil.<ItemNotifyBinding>inflate(inflater, R.layout.item_notify, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses no parent, so the returned root is detached and has no parent layout parameters.
   */
  @NonNull
  public static ItemNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (ItemNotifyBinding)DataBindingUtil.<ItemNotifyBinding>inflate(inflater, R.layout.item_notify, null, false, bindingComponent);
  }

  public static ItemNotifyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must come from item_notify, because that layout id selects the binding class.
   */
  public static ItemNotifyBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ItemNotifyBinding)bind(bindingComponent, view, R.layout.item_notify);
  }
}
