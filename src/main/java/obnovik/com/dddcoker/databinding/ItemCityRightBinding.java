/*
 * Typed view binding for the item_city_right layout, holding one observable BeanCityIn model.
 * Every inflate overload routes to DataBindingUtil.inflate with R.layout.item_city_right, using
 * the default binding component when none is passed. The bind overloads wrap a view that is
 * already inflated from that layout. The concrete subclass implements setModel and performs the
 * view updates.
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
import obnovik.com.dddcoker.publish.bean.BeanCityIn;

@SuppressWarnings("unchecked")
public abstract class ItemCityRightBinding extends ViewDataBinding {
    /**
     * Set by the subclass's setModel and returned as is by getModel; it is null until a model is
     * assigned.
     */
    @Bindable
    protected BeanCityIn mModel;

    /**
     * The local field count is the number of observable fields the base class watches; the
     * subclass passes zero.
     */
    protected ItemCityRightBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Nullable
    public BeanCityIn getModel() {
        return mModel;
    }

    public abstract void setModel(@Nullable BeanCityIn model);

    @NonNull
    public static ItemCityRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCityRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the new view is added to root; otherwise root only supplies
        // layout parameters.
        return (ItemCityRightBinding)DataBindingUtil.<ItemCityRightBinding>inflate(inflater, R.layout.item_city_right, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemCityRightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCityRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null root with attachToRoot false leaves the returned root view without a parent.
        return (ItemCityRightBinding)DataBindingUtil.<ItemCityRightBinding>inflate(inflater, R.layout.item_city_right, null, false, bindingComponent);
    }
    public static ItemCityRightBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemCityRightBinding bind(@NonNull View view,     @Nullable DataBindingComponent bindingComponent) {
        // The layout id lets the base class choose the binding class that matches the view.
        return (ItemCityRightBinding)bind(bindingComponent, view, R.layout.item_city_right);
    }
}
