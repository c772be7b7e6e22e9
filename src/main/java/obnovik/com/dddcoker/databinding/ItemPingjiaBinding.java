/*
 * Declares the view references and the BeanPingjia model slot for the item_pingjia row layout,
 * plus the static inflate and bind entry points. The inflate overloads hand R.layout.item_pingjia
 * to DataBindingUtil, and bind wraps a view already inflated from it. The concrete subclass
 * constructor fills the image and four text fields once, and getModel returns whatever the
 * subclass's setModel stored.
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
import android.widget.ImageView;
import android.widget.TextView;

import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.bean.BeanPingjia;

/**
 * Abstract, so instances come only from the static inflate and bind methods.
 */
public abstract class ItemPingjiaBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once in the constructor, so references taken from it stay
   * valid for the binding's life.
   */
  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final TextView textView45;

  @NonNull
  public final TextView textView47;

  @NonNull
  public final TextView textView48;

  @NonNull
  public final TextView textView51;

  /**
   * Holds the last model given to setModel, or null if none has been set.
   */
  @Bindable
  protected BeanPingjia mModel;

  /**
   * The parameter order must match the slots the subclass passes, imageView10 first and then the
   * four TextViews.
   */
  protected ItemPingjiaBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView imageView10, TextView textView45, TextView textView47,
      TextView textView48, TextView textView51) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView10 = imageView10;
    this.textView45 = textView45;
    this.textView47 = textView47;
    this.textView48 = textView48;
    this.textView51 = textView51;
  }

  public abstract void setModel(@Nullable BeanPingjia Model);

  @Nullable
  public BeanPingjia getModel() {
    return mModel;
  }

  @NonNull
  public static ItemPingjiaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters.
   */
  @NonNull
  public static ItemPingjiaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (ItemPingjiaBinding)DataBindingUtil.<ItemPingjiaBinding>inflate(inflater, R.layout.item_pingjia, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemPingjiaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes no parent, so the returned view is detached.
   */
  @NonNull
  public static ItemPingjiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (ItemPingjiaBinding)DataBindingUtil.<ItemPingjiaBinding>inflate(inflater, R.layout.item_pingjia, null, false, bindingComponent);
  }

  public static ItemPingjiaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must come from item_pingjia, because that layout id selects the binding class.
   */
  public static ItemPingjiaBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ItemPingjiaBinding)bind(bindingComponent, view, R.layout.item_pingjia);
  }
}
