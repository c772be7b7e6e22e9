/*
 * Base type for the item_user_yuyue binding: it holds final references to the layout's views, the
 * @Bindable BeanYuyueData model and static factories. Each inflate overload goes through
 * DataBindingUtil with R.layout.item_user_yuyue and uses the default binding component when none
 * is given. bind attaches to a view that is already inflated. setModel is abstract, so the
 * subclass decides how a new model marks itself dirty and reaches the views.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import obnovik.com.dddcoker.R;

public abstract class ItemUserYuyueBinding extends android.databinding.ViewDataBinding {
    /**
     * Each view reference is fixed at construction and marked non-null; the subclass decides which
     * mapped slot supplies each one.
     */
    @NonNull
    public final android.support.constraint.Guideline guideline2;
    @NonNull
    public final android.widget.ImageView imageView5;
    @NonNull
    public final com.coorchice.library.SuperTextView superTextView;
    @NonNull
    public final android.widget.TextView textView10;
    @NonNull
    public final android.widget.TextView textView11;
    @NonNull
    public final android.widget.TextView textView13;
    @NonNull
    public final android.widget.TextView textView14;
    @NonNull
    public final android.widget.TextView textView141;
    @NonNull
    public final android.widget.TextView textView1411;
    @NonNull
    public final android.widget.TextView textView14111;
    @NonNull
    public final android.widget.TextView textView141111;
    @NonNull
    public final android.widget.TextView textView15;
    @NonNull
    public final android.widget.TextView textView16;
    @NonNull
    public final android.widget.TextView textView161;
    @NonNull
    public final android.widget.TextView textView162;
    @NonNull
    public final android.widget.TextView textView1621;
    @NonNull
    public final android.widget.TextView textView1621123;
    @NonNull
    public final android.widget.TextView textView5;
    @NonNull
    public final android.widget.TextView textView8;
    @NonNull
    public final com.coorchice.library.SuperTextView tvYuyue;
    /**
     * The subclass's setModel writes this field and schedules a rebind; assigning the field
     * directly would skip that rebind.
     */
    @Bindable
    protected obnovik.com.dddcoker.publish.bean.BeanYuyueData mModel;

    /**
     * localFieldCount goes straight to ViewDataBinding, and the views are stored in parameter
     * order, so callers must pass them in exactly this sequence.
     */
    protected ItemUserYuyueBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.constraint.Guideline guideline2
        , android.widget.ImageView imageView5
        , com.coorchice.library.SuperTextView superTextView
        , android.widget.TextView textView10
        , android.widget.TextView textView11
        , android.widget.TextView textView13
        , android.widget.TextView textView14
        , android.widget.TextView textView141
        , android.widget.TextView textView1411
        , android.widget.TextView textView14111
        , android.widget.TextView textView141111
        , android.widget.TextView textView15
        , android.widget.TextView textView16
        , android.widget.TextView textView161
        , android.widget.TextView textView162
        , android.widget.TextView textView1621
        , android.widget.TextView textView1621123
        , android.widget.TextView textView5
        , android.widget.TextView textView8
        , com.coorchice.library.SuperTextView tvYuyue
        ) {
            super(bindingComponent, root, localFieldCount);
            this.guideline2 = guideline2;
            this.imageView5 = imageView5;
            this.superTextView = superTextView;
            this.textView10 = textView10;
            this.textView11 = textView11;
            this.textView13 = textView13;
            this.textView14 = textView14;
            this.textView141 = textView141;
            this.textView1411 = textView1411;
            this.textView14111 = textView14111;
            this.textView141111 = textView141111;
            this.textView15 = textView15;
            this.textView16 = textView16;
            this.textView161 = textView161;
            this.textView162 = textView162;
            this.textView1621 = textView1621;
            this.textView1621123 = textView1621123;
            this.textView5 = textView5;
            this.textView8 = textView8;
            this.tvYuyue = tvYuyue;
    }
    public abstract void setModel(@Nullable obnovik.com.dddcoker.publish.bean.BeanYuyueData Model);
    /**
     * Returns the value setModel last stored, or null before any model has been set.
     */
    @Nullable
    public obnovik.com.dddcoker.publish.bean.BeanYuyueData getModel() {
        return mModel;
    }

    @NonNull
    public static ItemUserYuyueBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemUserYuyueBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the concrete binding from the layout id; the cast depends on that
        // binding being this type.
        return (ItemUserYuyueBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_user_yuyue, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemUserYuyueBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * With no parent (null root, attachToRoot false) the row is inflated detached.
     */
    @NonNull
    public static ItemUserYuyueBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemUserYuyueBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_user_yuyue, null, false, bindingComponent);
    }
    /**
     * Wraps an already inflated row instead of inflating a new one, using the default component.
     */
    public static ItemUserYuyueBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemUserYuyueBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Builds the binding for R.layout.item_user_yuyue over the given view and casts the result
        // to this type.
        return (ItemUserYuyueBinding)bind(bindingComponent, view, R.layout.item_user_yuyue);
    }
}
