/*
 * Typed view binding for the item_city_left layout, holding one observable BeanCity model. Every
 * inflate overload funnels into DataBindingUtil.inflate with R.layout.item_city_left, using the
 * default binding component when none is given. The bind overloads attach to a view that is
 * already inflated from that layout. The concrete subclass supplies setModel and performs the
 * actual view updates.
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

import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.bean.BeanCity;

@SuppressWarnings("unchecked")
public abstract class ItemCityLeftBinding extends ViewDataBinding {
    /**
     * Written by the subclass's setModel and returned unchanged by getModel; it stays null until a
     * model is set.
     */
    @Bindable
    protected BeanCity mModel;

    /**
     * The local field count tells the base class how many observable fields to watch; the subclass
     * passes zero.
     */
    protected ItemCityLeftBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Nullable
    public BeanCity getModel() {
        return mModel;
    }

    public abstract void setModel(@Nullable BeanCity model);

    @NonNull
    public static ItemCityLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCityLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the inflated view is added to root; otherwise root only
        // supplies layout parameters.
        return (ItemCityLeftBinding)DataBindingUtil.<ItemCityLeftBinding>inflate(inflater, R.layout.item_city_left, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemCityLeftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCityLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Passing a null root with attachToRoot false means the returned binding's root view has
        // no parent yet.
        return (ItemCityLeftBinding)DataBindingUtil.<ItemCityLeftBinding>inflate(inflater, R.layout.item_city_left, null, false, bindingComponent);
    }
    public static ItemCityLeftBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemCityLeftBinding bind(@NonNull View view,     @Nullable DataBindingComponent bindingComponent) {
        // The layout id tells the base class which binding class to build for this view.
        return (ItemCityLeftBinding)bind(bindingComponent, view, R.layout.item_city_left);
    }
}
