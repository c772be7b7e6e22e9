/*
 * Declares the abstract binding for the item_withdraw_history layout. It keeps final references to
 * four TextViews and the bindable BeanWithDraw model. Its static inflate and bind factories all
 * end in DataBindingUtil calls with that layout id. A concrete subclass passes the views up
 * through the constructor and implements setModel, which stores the model and schedules a rebind.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class ItemWithdrawHistoryBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView textView85;
    @NonNull
    public final android.widget.TextView textView86;
    @NonNull
    public final android.widget.TextView textView87;
    @NonNull
    public final android.widget.TextView textView88;
    @Bindable
    protected obnovik.com.dddcoker.doctor.bean.BeanWithDraw mModel;

    /**
     * _localFieldCount is the number of observable fields for the base class to track; the views
     * are kept unchanged in the fields with matching names.
     */
    protected ItemWithdrawHistoryBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView textView85
        , android.widget.TextView textView86
        , android.widget.TextView textView87
        , android.widget.TextView textView88
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView85 = textView85;
        this.textView86 = textView86;
        this.textView87 = textView87;
        this.textView88 = textView88;
    }
    /**
     * Implementations store the model, accept null, and request a new binding pass.
     */
    public abstract void setModel(@Nullable obnovik.com.dddcoker.doctor.bean.BeanWithDraw Model);
    @Nullable
    public obnovik.com.dddcoker.doctor.bean.BeanWithDraw getModel() {
        return mModel;
    }

    @NonNull
    public static ItemWithdrawHistoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; root is the parent for the new views, which are
        // added to it only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemWithdrawHistoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemWithdrawHistoryBinding>inflate(inflater, obnovik.com.dddcoker.R.layout.item_withdraw_history, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemWithdrawHistoryBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemWithdrawHistoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, leaving placement to the caller.
        return android.databinding.DataBindingUtil.<ItemWithdrawHistoryBinding>inflate(inflater, obnovik.com.dddcoker.R.layout.item_withdraw_history, null, false, bindingComponent);
    }
    public static ItemWithdrawHistoryBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemWithdrawHistoryBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Wraps an existing view inflated from item_withdraw_history instead of creating a new
        // one.
        return (ItemWithdrawHistoryBinding)bind(bindingComponent, view, obnovik.com.dddcoker.R.layout.item_withdraw_history);
    }
}
