/*
 * Declares the abstract binding for the item_user_zhangdan layout. It holds final references to
 * five TextViews and the bindable BeanZhangdan model, and its static inflate and bind factories
 * delegate to DataBindingUtil with that layout id. A concrete subclass receives the views through
 * the constructor and implements setModel to store the model and schedule a rebind. Callers
 * normally obtain an instance from a factory, set the model, and let the framework run the binding
 * pass.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class ItemUserZhangdanBinding extends android.databinding.ViewDataBinding {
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
     * _localFieldCount is the number of observable fields the base class will track; each view
     * argument is stored unchanged in the field with its name.
     */
    protected ItemUserZhangdanBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView textView63
        , android.widget.TextView textView67
        , android.widget.TextView textView69
        , android.widget.TextView textView70
        , android.widget.TextView textView71
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView63 = textView63;
        this.textView67 = textView67;
        this.textView69 = textView69;
        this.textView70 = textView70;
        this.textView71 = textView71;
    }
    /**
     * Implementations store the model, mark it dirty and request a rebind; null is accepted.
     */
    public abstract void setModel(@Nullable obnovik.com.dddcoker.user.bean.BeanZhangdan Model);
    @Nullable
    public obnovik.com.dddcoker.user.bean.BeanZhangdan getModel() {
        return mModel;
    }

    @NonNull
    public static ItemUserZhangdanBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the framework's default DataBindingComponent; when attachToRoot is true, the
        // inflated row is added to root.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemUserZhangdanBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemUserZhangdanBinding>inflate(inflater, obnovik.com.dddcoker.R.layout.item_user_zhangdan, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemUserZhangdanBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemUserZhangdanBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller decides where the returned
        // root view goes.
        return android.databinding.DataBindingUtil.<ItemUserZhangdanBinding>inflate(inflater, obnovik.com.dddcoker.R.layout.item_user_zhangdan, null, false, bindingComponent);
    }
    public static ItemUserZhangdanBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemUserZhangdanBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Wraps a view that was already inflated from item_user_zhangdan instead of inflating a
        // new one.
        return (ItemUserZhangdanBinding)bind(bindingComponent, view, obnovik.com.dddcoker.R.layout.item_user_zhangdan);
    }
}
