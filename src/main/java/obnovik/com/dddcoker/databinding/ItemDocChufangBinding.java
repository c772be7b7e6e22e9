/*
 * Declares the typed view handles and the BeanChufang model slot for the item_doc_chufang layout,
 * along with static factories that inflate that layout or attach to a view already built from it.
 * Every factory ends in DataBindingUtil.inflate or ViewDataBinding.bind with that layout id. The
 * concrete subclass created there passes the located views to the constructor here, which stores
 * each one once. Callers then supply a model through setModel, which the subclass implements to
 * schedule the view updates.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;

import obnovik.com.dddcoker.publish.bean.BeanChufang;

public abstract class ItemDocChufangBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final ImageView ivChufang;
    @NonNull
    public final TextView textView10;
    @NonNull
    public final TextView textView11;
    @NonNull
    public final TextView textView17;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final TextView textView76;
    @NonNull
    public final SuperTextView tvGoPay;
    /**
     * Written only by the subclass's setModel, and getModel returns it unchanged. It is therefore
     * null until a model is set.
     */
    @Bindable
    protected BeanChufang mModel;

    /**
     * Receives views that the subclass has already located. Each view is stored in a final field,
     * so these handles stay the same for the life of the binding.
     */
    protected ItemDocChufangBinding(DataBindingComponent _bindingComponent, View _root,
        int _localFieldCount, ConstraintLayout constraintLayout, ImageView ivChufang,
        TextView textView10, TextView textView11, TextView textView17, TextView textView4,
        TextView textView76, SuperTextView tvGoPay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintLayout = constraintLayout;
        this.ivChufang = ivChufang;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView17 = textView17;
        this.textView4 = textView4;
        this.textView76 = textView76;
        this.tvGoPay = tvGoPay;
    }

    /**
     * Implemented by the subclass, which stores the model and requests a rebind rather than
     * updating views at once.
     */
    public abstract void setModel(@Nullable BeanChufang model);

    @Nullable
    public BeanChufang getModel() {
        return mModel;
    }

    @NonNull
    public static ItemDocChufangBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. When attachToRoot is false, root only supplies
        // layout params, and the caller adds the view itself later.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDocChufangBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemDocChufangBinding>inflate(inflater, obnovik.com.dddcoker.R.layout.item_doc_chufang, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemDocChufangBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDocChufangBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, so the returned root is detached and the
        // caller must add it to a container.
        return DataBindingUtil.<ItemDocChufangBinding>inflate(inflater, obnovik.com.dddcoker.R.layout.item_doc_chufang, null, false, bindingComponent);
    }

    public static ItemDocChufangBinding bind(@NonNull View view) {
        // Same as the two-argument bind, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDocChufangBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The view must come from item_doc_chufang. The cast relies on bind returning the binding
        // class that matches that layout id.
        return (ItemDocChufangBinding)bind(bindingComponent, view, obnovik.com.dddcoker.R.layout.item_doc_chufang);
    }
}
