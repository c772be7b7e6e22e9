/*
 * Exposes the image view imageView9, the TextView tvChange and a String model for the
 * item_pingzheng_tihuan layout. Its static overloads inflate that layout or attach to an existing
 * view of it, and they default the DataBindingComponent when none is given. Storing and rebinding
 * the model is left to the concrete subclass through the abstract setModel. getModel reads back
 * the last value stored.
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

public abstract class ItemPingzhengTihuanBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView9;
    @NonNull
    public final TextView tvChange;
    /**
     * Set only through the subclass's setModel; it is null before the first call.
     */
    @Bindable
    protected String mModel;

    /**
     * localFieldCount is passed on to ViewDataBinding. The subclass passes 0 because it observes
     * no fields.
     */
    protected ItemPingzhengTihuanBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView imageView9, TextView tvChange) {
        super(bindingComponent, root, localFieldCount);
        this.imageView9 = imageView9;
        this.tvChange = tvChange;
    }

    public abstract void setModel(@Nullable String model);

    @Nullable
    public String getModel() {
        return mModel;
    }

    @NonNull
    public static ItemPingzhengTihuanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same result as the four-argument form with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPingzhengTihuanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemPingzhengTihuanBinding>inflate(inflater, R.layout.item_pingzheng_tihuan, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemPingzhengTihuanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPingzhengTihuanBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Passes a null parent and false, so the root is returned unattached and without parent
        // layout params.
        return DataBindingUtil.<ItemPingzhengTihuanBinding>inflate(inflater, R.layout.item_pingzheng_tihuan, null, false, bindingComponent);
    }

    public static ItemPingzhengTihuanBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemPingzhengTihuanBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // bind looks the view up by R.layout.item_pingzheng_tihuan, so the cast holds only for
        // views inflated from that layout.
        return (ItemPingzhengTihuanBinding)bind(bindingComponent, view, R.layout.item_pingzheng_tihuan);
    }
}
