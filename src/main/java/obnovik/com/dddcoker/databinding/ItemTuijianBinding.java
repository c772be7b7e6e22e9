/*
 * Declares the typed view handles and the BeanDoctor model slot for the item_tuijian layout, plus
 * static helpers that inflate that layout or attach to an existing view through DataBindingUtil. A
 * subclass supplies setModel, which stores into mModel so getModel can return it. Each overload
 * without a DataBindingComponent fills in the default component and forwards to a fuller overload.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class ItemTuijianBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final android.support.constraint.Guideline guideline2;
  @NonNull
  public final android.widget.ImageView imageView5;
  @NonNull
  public final android.widget.ProgressBar progressBar;
  @NonNull
  public final com.coorchice.library.SuperTextView superTextView;
  @NonNull
  public final android.widget.TextView textView10;
  @NonNull
  public final android.widget.TextView textView11;
  @NonNull
  public final android.widget.TextView textView17;
  @NonNull
  public final android.widget.TextView textView4;
  @NonNull
  public final android.widget.TextView textView5;
  @NonNull
  public final android.widget.TextView textView8;
  @NonNull
  public final android.widget.TextView textView9;
  @Bindable
  protected obnovik.com.dddcoker.publish.bean.BeanDoctor mModel;

  /**
   * The subclass finds the views in the inflated layout and hands them in. _localFieldCount is the
   * number of observable fields it tracks.
   */
  protected ItemTuijianBinding(android.databinding.DataBindingComponent _bindingComponent,
      android.view.View _root, int _localFieldCount, android.support.constraint.Guideline guideline2,
      android.widget.ImageView imageView5, android.widget.ProgressBar progressBar,
      com.coorchice.library.SuperTextView superTextView, android.widget.TextView textView10,
      android.widget.TextView textView11, android.widget.TextView textView17,
      android.widget.TextView textView4, android.widget.TextView textView5,
      android.widget.TextView textView8, android.widget.TextView textView9) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline2 = guideline2;
    this.imageView5 = imageView5;
    this.progressBar = progressBar;
    this.superTextView = superTextView;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView17 = textView17;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView8 = textView8;
    this.textView9 = textView9;
  }
  public abstract void setModel(@Nullable obnovik.com.dddcoker.publish.bean.BeanDoctor Model);
  @Nullable
  public obnovik.com.dddcoker.publish.bean.BeanDoctor getModel() {
    return mModel;
  }
  @NonNull
  public static ItemTuijianBinding inflate(@NonNull android.view.LayoutInflater inflater,
      @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // Adds only the default component; the parent and attach choice pass through unchanged.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemTuijianBinding inflate(@NonNull android.view.LayoutInflater inflater,
      @Nullable android.view.ViewGroup root, boolean attachToRoot,
      @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // With attachToRoot true the row is added to root; with false, root only supplies layout
    // parameters.
    return (ItemTuijianBinding)android.databinding.DataBindingUtil.<ItemTuijianBinding>inflate(inflater, obnovik.com.dddcoker.R.layout.item_tuijian, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ItemTuijianBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemTuijianBinding inflate(@NonNull android.view.LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Passes a null parent and false, so the row comes back unattached and without parent layout
    // parameters.
    return (ItemTuijianBinding)android.databinding.DataBindingUtil.<ItemTuijianBinding>inflate(inflater, obnovik.com.dddcoker.R.layout.item_tuijian, null, false, bindingComponent);
  }
  public static ItemTuijianBinding bind(@NonNull android.view.View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  public static ItemTuijianBinding bind(@NonNull android.view.View view,
      @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from item_tuijian instead of inflating a new one.
    return (ItemTuijianBinding)bind(bindingComponent, view, obnovik.com.dddcoker.R.layout.item_tuijian);
  }
}
