/*
 * Abstract binding for the item_databinding layout, holding a DrawableWrapper model that
 * subclasses store through setModel. The static inflate and bind methods are the entry points.
 * Overloads without a DataBindingComponent use DataBindingUtil's default one, and every one casts
 * what DataBindingUtil or ViewDataBinding.bind returns to this type.
 */
package obnovik.com.libtools.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import obnovik.com.libtools.R;
import obnovik.com.libtools.shadow.DrawableWrapper;

public abstract class ItemDatabindingBinding extends ViewDataBinding {
    /**
     * Marked Bindable, which gives it the BR.model id that setVariable in the implementation
     * matches on.
     */
    @Bindable
    protected DrawableWrapper mModel;

    protected ItemDatabindingBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    @Nullable
    public DrawableWrapper getModel() {
        return mModel;
    }

    public abstract void setModel(@Nullable DrawableWrapper model);

    @NonNull
    public static ItemDatabindingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDatabindingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component
    ) {
        return (ItemDatabindingBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_databinding, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the root is not attached and its layout_ attributes are not
     * applied by a container.
     */
    @NonNull
    public static ItemDatabindingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDatabindingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component
    ) {
        return (ItemDatabindingBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_databinding, null, false, component);
    }

    public static ItemDatabindingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDatabindingBinding bind(@NonNull View view, @Nullable DataBindingComponent component
    ) {
        return (ItemDatabindingBinding) bind(component, view, R.layout.item_databinding);
    }
}
