/*
 * Declares the typed view handles and the BeanDoctor model slot for the item_doctor_detail layout,
 * along with static factories that inflate that layout or attach to a view already built from it.
 * Each factory ends in DataBindingUtil.inflate or ViewDataBinding.bind with that layout id and
 * casts the result to this type. The subclass created there passes the located views to the
 * constructor here, which stores each one in a final field. Callers then supply a model through
 * setModel, which the subclass implements.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;

import obnovik.com.dddcoker.publish.bean.BeanDoctor;

public abstract class ItemDoctorDetailBinding extends ViewDataBinding {
    @NonNull
    public final Guideline guideline2;
    @NonNull
    public final ImageView imageView5;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final SuperTextView superTextView;
    @NonNull
    public final TextView textView10;
    @NonNull
    public final TextView textView11;
    @NonNull
    public final TextView textView17;
    @NonNull
    public final TextView textView36;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final TextView textView8;
    @NonNull
    public final TextView textView9;
    /**
     * Set only by the subclass's setModel and returned as is by getModel, so it is null until a
     * model is assigned.
     */
    @Bindable
    protected BeanDoctor mModel;

    /**
     * Arguments arrive in this fixed order from the subclass, which must cast each bindings slot
     * to the matching type. A mismatch would store the wrong view or fail the cast.
     */
    protected ItemDoctorDetailBinding(DataBindingComponent _bindingComponent, View _root,
        int _localFieldCount, Guideline guideline2, ImageView imageView5,
        LinearLayout linearLayout2, ProgressBar progressBar, SuperTextView superTextView,
        TextView textView10, TextView textView11, TextView textView17, TextView textView36,
        TextView textView4, TextView textView5, TextView textView8, TextView textView9) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideline2 = guideline2;
        this.imageView5 = imageView5;
        this.linearLayout2 = linearLayout2;
        this.progressBar = progressBar;
        this.superTextView = superTextView;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView17 = textView17;
        this.textView36 = textView36;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView8 = textView8;
        this.textView9 = textView9;
    }

    /**
     * The subclass stores the model and schedules a rebind. The views are updated later, not
     * during this call.
     */
    public abstract void setModel(@Nullable BeanDoctor model);

    @Nullable
    public BeanDoctor getModel() {
        return mModel;
    }

    @NonNull
    public static ItemDoctorDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. When attachToRoot is false, root only supplies
        // layout params, and the caller adds the view itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDoctorDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // The cast in the generic call assumes the binding created for item_doctor_detail is this
        // type.
        return DataBindingUtil.<ItemDoctorDetailBinding>inflate(inflater, obnovik.com.dddcoker.R.layout.item_doctor_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemDoctorDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDoctorDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root comes back detached and the caller must add it to a
        // container.
        return DataBindingUtil.<ItemDoctorDetailBinding>inflate(inflater, obnovik.com.dddcoker.R.layout.item_doctor_detail, null, false, bindingComponent);
    }

    public static ItemDoctorDetailBinding bind(@NonNull View view) {
        // Delegates to the two-argument bind with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDoctorDetailBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The view must come from item_doctor_detail. Otherwise bind cannot return a binding of
        // this type and the cast fails.
        return (ItemDoctorDetailBinding)bind(bindingComponent, view, obnovik.com.dddcoker.R.layout.item_doctor_detail);
    }
}
