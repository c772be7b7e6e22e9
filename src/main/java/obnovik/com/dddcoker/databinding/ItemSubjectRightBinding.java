/*
 * Describes the item_subject_right layout, which has a BeanSubject model and no public view
 * fields. The static inflate and bind overloads default the DataBindingComponent and forward to
 * DataBindingUtil or ViewDataBinding.bind with R.layout.item_subject_right. setModel is abstract,
 * so storing the model and refreshing the views happen in the concrete subclass.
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
import obnovik.com.dddcoker.publish.bean.BeanSubject;

public abstract class ItemSubjectRightBinding extends ViewDataBinding {
    /**
     * Written only through the subclass's setModel; getModel returns null before the first call.
     */
    @Bindable
    protected BeanSubject mModel;

    /**
     * Takes no view arguments, since the layout exposes none.
     */
    protected ItemSubjectRightBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setModel(@Nullable BeanSubject model);

    @Nullable
    public BeanSubject getModel() {
        return mModel;
    }

    @NonNull
    public static ItemSubjectRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component, keeping the parent and attach flag.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSubjectRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemSubjectRightBinding>inflate(inflater, R.layout.item_subject_right, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemSubjectRightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSubjectRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false returns a detached root that the caller must add
        // to a container.
        return DataBindingUtil.<ItemSubjectRightBinding>inflate(inflater, R.layout.item_subject_right, null, false, bindingComponent);
    }

    public static ItemSubjectRightBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSubjectRightBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Valid only for a view from R.layout.item_subject_right, because the lookup uses that
        // layout id.
        return (ItemSubjectRightBinding)bind(bindingComponent, view, R.layout.item_subject_right);
    }
}
