/*
 * Declares the typed view references and the model slot for the item_doctor_yuyue row layout, plus
 * the static entry points that build a binding for it. The inflate overloads pass
 * R.layout.item_doctor_yuyue to DataBindingUtil, and bind attaches to a view already inflated from
 * that layout. In both cases the concrete subclass constructor fills every final view field once.
 * Callers then hand a BeanYuyueData to setModel, and getModel returns the same reference held in
 * mModel.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;

import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.bean.BeanYuyueData;

/**
 * Abstract, so all creation goes through the static inflate and bind methods, which return the
 * concrete subclass the library picks for this layout.
 */
public abstract class ItemDoctorYuyueBinding extends ViewDataBinding {
  /**
   * Each view field is assigned exactly once in the constructor from the subclass's bindings array
   * and is never reassigned, so a reference taken from it stays valid for the life of the binding.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final TextView textView1621123;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView29;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView53;

  @NonNull
  public final TextView textView531;

  @NonNull
  public final TextView textView54;

  @NonNull
  public final TextView textView55;

  @NonNull
  public final TextView textView58;

  @NonNull
  public final TextView textView60;

  @NonNull
  public final TextView textView61;

  @NonNull
  public final TextView textView62;

  @NonNull
  public final TextView textView64;

  @NonNull
  public final SuperTextView tvYuyue;

  @NonNull
  public final SuperTextView tvYuyue1;

  /**
   * Written only by the subclass's setModel and read by its executeBindings; null is allowed and
   * leaves the bound views with empty values.
   */
  @Bindable
  protected BeanYuyueData mModel;

  /**
   * The order of the view parameters is fixed and must match the slot order the subclass passes
   * in; swapping two views of the same type would compile but bind the wrong widgets.
   */
  protected ItemDoctorYuyueBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Guideline guideline2, ImageView imageView5, TextView textView1621123,
      TextView textView21, TextView textView27, TextView textView29, TextView textView5,
      TextView textView53, TextView textView531, TextView textView54, TextView textView55,
      TextView textView58, TextView textView60, TextView textView61, TextView textView62,
      TextView textView64, SuperTextView tvYuyue, SuperTextView tvYuyue1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline2 = guideline2;
    this.imageView5 = imageView5;
    this.textView1621123 = textView1621123;
    this.textView21 = textView21;
    this.textView27 = textView27;
    this.textView29 = textView29;
    this.textView5 = textView5;
    this.textView53 = textView53;
    this.textView531 = textView531;
    this.textView54 = textView54;
    this.textView55 = textView55;
    this.textView58 = textView58;
    this.textView60 = textView60;
    this.textView61 = textView61;
    this.textView62 = textView62;
    this.textView64 = textView64;
    this.tvYuyue = tvYuyue;
    this.tvYuyue1 = tvYuyue1;
  }

  public abstract void setModel(@Nullable BeanYuyueData Model);

  @Nullable
  public BeanYuyueData getModel() {
    return mModel;
  }

  /**
   * Uses the app-wide default binding component, so any custom adapters registered there apply.
   */
  @NonNull
  public static ItemDoctorYuyueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller adds the view
   * later.
   */
  @NonNull
  public static ItemDoctorYuyueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (ItemDoctorYuyueBinding)DataBindingUtil.<ItemDoctorYuyueBinding>inflate(inflater, R.layout.item_doctor_yuyue, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemDoctorYuyueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so the returned root has no parent and gets no parent layout
   * parameters.
   */
  @NonNull
  public static ItemDoctorYuyueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (ItemDoctorYuyueBinding)DataBindingUtil.<ItemDoctorYuyueBinding>inflate(inflater, R.layout.item_doctor_yuyue, null, false, bindingComponent);
  }

  public static ItemDoctorYuyueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must have been inflated from item_doctor_yuyue, because the layout id is passed along
   * to pick the matching binding class.
   */
  public static ItemDoctorYuyueBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ItemDoctorYuyueBinding)bind(bindingComponent, view, R.layout.item_doctor_yuyue);
  }
}
