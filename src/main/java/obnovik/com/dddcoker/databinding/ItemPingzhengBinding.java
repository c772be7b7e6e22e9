/*
 * Holds the view handles and the String model for the item_pingzheng layout, and offers static
 * ways to inflate or bind that layout. Each overload without a DataBindingComponent fills in
 * DataBindingUtil's default component and forwards to its fuller sibling, so every path ends in
 * DataBindingUtil.inflate or ViewDataBinding.bind with R.layout.item_pingzheng. The concrete
 * subclass implements setModel and the rebinding behind it; this type only stores the model for
 * getModel.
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

import com.coorchice.library.SuperTextView;

import obnovik.com.dddcoker.R;

public abstract class ItemPingzhengBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final SuperTextView tvDel;
    /**
     * Written only by the subclass's setModel; getModel returns it unchanged, so it stays null
     * until a model is set.
     */
    @Bindable
    protected String mModel;

    /**
     * The subclass looks up the views from the inflated layout and passes them in; they are
     * assigned once here and never replaced.
     */
    protected ItemPingzhengBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView imageView2, SuperTextView tvDel) {
        super(bindingComponent, root, localFieldCount);
        this.imageView2 = imageView2;
        this.tvDel = tvDel;
    }

    public abstract void setModel(@Nullable String model);

    @Nullable
    public String getModel() {
        return mModel;
    }

    @NonNull
    public static ItemPingzhengBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Keeps the caller's parent and attach choice and only adds the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPingzhengBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemPingzhengBinding>inflate(inflater, R.layout.item_pingzheng, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemPingzhengBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPingzhengBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent and attachToRoot false, so the caller must add the
        // returned root view to a container itself.
        return DataBindingUtil.<ItemPingzhengBinding>inflate(inflater, R.layout.item_pingzheng, null, false, bindingComponent);
    }

    public static ItemPingzhengBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemPingzhengBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on the view having been inflated from item_pingzheng, because the lookup
        // is keyed on that layout id.
        return (ItemPingzhengBinding)bind(bindingComponent, view, R.layout.item_pingzheng);
    }
}
