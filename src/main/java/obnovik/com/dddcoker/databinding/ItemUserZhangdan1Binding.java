/*
 * Base type for the item_user_zhangdan1 binding: five TextView references fixed at construction, a
 * @Bindable BeanZhangdan model read back through getModel, and static factories. Each inflate
 * overload passes R.layout.item_user_zhangdan1 to DataBindingUtil and uses the default binding
 * component when none is given. bind wraps a view that is already inflated. setModel is abstract,
 * so storing the model and scheduling a rebind are left to a subclass.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import obnovik.com.dddcoker.R;

public abstract class ItemUserZhangdan1Binding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView textView63;
    @NonNull
    public final android.widget.TextView textView67;
    @NonNull
    public final android.widget.TextView textView69;
    @NonNull
    public final android.widget.TextView textView70;
    @NonNull
    public final android.widget.TextView textView71;
    @Bindable
    protected obnovik.com.dddcoker.user.bean.BeanZhangdan mModel;

    /**
     * The views are stored in parameter order, so the subclass must pass its mapped slots in
     * exactly this sequence; localFieldCount goes to ViewDataBinding unchanged.
     */
    protected ItemUserZhangdan1Binding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.TextView textView63
        , android.widget.TextView textView67
        , android.widget.TextView textView69
        , android.widget.TextView textView70
        , android.widget.TextView textView71
        ) {
            super(bindingComponent, root, localFieldCount);
            this.textView63 = textView63;
            this.textView67 = textView67;
            this.textView69 = textView69;
            this.textView70 = textView70;
            this.textView71 = textView71;
    }
    public abstract void setModel(@Nullable obnovik.com.dddcoker.user.bean.BeanZhangdan Model);
    /**
     * Returns whatever the subclass's setModel last stored, or null before any model has been set.
     */
    @Nullable
    public obnovik.com.dddcoker.user.bean.BeanZhangdan getModel() {
        return mModel;
    }

    @NonNull
    public static ItemUserZhangdan1Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemUserZhangdan1Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the concrete binding from the layout id, and the cast depends on
        // it being this type. attachToRoot controls whether the row is added to root.
        return (ItemUserZhangdan1Binding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_user_zhangdan1, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemUserZhangdan1Binding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemUserZhangdan1Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With no parent (null root, attachToRoot false) the row is inflated detached.
        return (ItemUserZhangdan1Binding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_user_zhangdan1, null, false, bindingComponent);
    }
    /**
     * Wraps an already inflated row using the default component instead of inflating a new one.
     */
    public static ItemUserZhangdan1Binding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Builds the binding for R.layout.item_user_zhangdan1 over the given view and casts the result
     * to this type.
     */
    public static ItemUserZhangdan1Binding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemUserZhangdan1Binding)bind(bindingComponent, view, R.layout.item_user_zhangdan1);
    }
}
