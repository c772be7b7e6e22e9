/*
 * Describes the item_subject_left layout, whose only bound state is a BeanSubjectOut model and
 * which exposes no view fields. Callers obtain an instance by inflating the layout or by binding
 * an already inflated view, with the default DataBindingComponent filled in when omitted. The
 * subclass implements setModel and turns the model into view content.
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
import obnovik.com.dddcoker.publish.bean.BeanSubjectOut;

public abstract class ItemSubjectLeftBinding extends ViewDataBinding {
    /**
     * Assigned only by the subclass's setModel; getModel returns it or null.
     */
    @Bindable
    protected BeanSubjectOut mModel;

    /**
     * No views are passed up, because nothing in this layout is exposed as a public field.
     */
    protected ItemSubjectLeftBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setModel(@Nullable BeanSubjectOut model);

    @Nullable
    public BeanSubjectOut getModel() {
        return mModel;
    }

    @NonNull
    public static ItemSubjectLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Defaults the component and keeps the caller's parent and attach choice.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSubjectLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemSubjectLeftBinding>inflate(inflater, R.layout.item_subject_left, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemSubjectLeftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSubjectLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must place the root view
        // itself.
        return DataBindingUtil.<ItemSubjectLeftBinding>inflate(inflater, R.layout.item_subject_left, null, false, bindingComponent);
    }

    public static ItemSubjectLeftBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSubjectLeftBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes the view came from R.layout.item_subject_left, which is the id used for
        // the lookup.
        return (ItemSubjectLeftBinding)bind(bindingComponent, view, R.layout.item_subject_left);
    }
}
