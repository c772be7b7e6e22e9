/*
 * Defines the binding for the item_talklist layout. It holds an image view, four TextViews and a
 * BeanTalk model. The static overloads inflate item_talklist or bind an already inflated view of
 * it, and fill in DataBindingUtil's default component when none is given. The views are stored as
 * final public fields for callers to reach directly. setModel is abstract, so writing the model
 * into those views happens in a subclass.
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
import obnovik.com.dddcoker.publish.bean.BeanTalk;

public abstract class ItemTalklistBinding extends ViewDataBinding {
    /**
     * The five view fields are set once by the constructor from views the subclass has looked up,
     * and they cannot be reassigned.
     */
    @NonNull
    public final ImageView imageView15;
    @NonNull
    public final TextView textView72;
    @NonNull
    public final TextView textView73;
    @NonNull
    public final TextView textView74;
    @NonNull
    public final TextView textView75;
    /**
     * Holds the last model given to setModel; getModel returns it, or null before any call.
     */
    @Bindable
    protected BeanTalk mModel;

    /**
     * localFieldCount is passed through to ViewDataBinding. The view arguments are stored in the
     * same order as the fields.
     */
    protected ItemTalklistBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView imageView15, TextView textView72, TextView textView73, TextView textView74, TextView textView75) {
        super(bindingComponent, root, localFieldCount);
        this.imageView15 = imageView15;
        this.textView72 = textView72;
        this.textView73 = textView73;
        this.textView74 = textView74;
        this.textView75 = textView75;
    }

    public abstract void setModel(@Nullable BeanTalk model);

    @Nullable
    public BeanTalk getModel() {
        return mModel;
    }

    @NonNull
    public static ItemTalklistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the default component and keeps the given parent and attach flag.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTalklistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemTalklistBinding>inflate(inflater, R.layout.item_talklist, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemTalklistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTalklistBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent and attachToRoot false, the returned root is not attached and must be
        // added by the caller.
        return DataBindingUtil.<ItemTalklistBinding>inflate(inflater, R.layout.item_talklist, null, false, bindingComponent);
    }

    public static ItemTalklistBinding bind(@NonNull View view) {
        // Uses the default component for the bind lookup.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTalklistBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The lookup is keyed on R.layout.item_talklist, so the cast assumes the view came from
        // that layout.
        return (ItemTalklistBinding)bind(bindingComponent, view, R.layout.item_talklist);
    }
}
