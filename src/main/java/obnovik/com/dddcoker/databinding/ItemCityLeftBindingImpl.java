/*
 * Concrete binding for item_city_left that shows a city row: its name, a marker for the choose
 * flag, and a background that depends on whether the city is chosen. setModel and invalidateAll
 * set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock, reads the model's choose flag and name, and pushes them into the three views in
 * one pass. All three views are found by position in the bindings array, so no view ids are
 * needed.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;

import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.bean.BeanCity;
import obnovik.com.libtools.base.ImageBinding;

public class ItemCityLeftBindingImpl extends ItemCityLeftBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows it. Bit 0x1 marks a model change and bit 0x2 a full refresh.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final SuperTextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public ItemCityLeftBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an array of 3 views indexed by their binding tags;
        // this layout has no includes and no id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemCityLeftBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tags removes the binding markers that mapBindings used to find the views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (SuperTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the views show the current model even when it is still
        // null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending model bit is replaced by the
                // full-refresh bit; executeBindings treats both alike through the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 1 is "model"
        if (1 == variableId) {
            // A variable of any other type throws ClassCastException here.
            setModel((BeanCity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable BeanCity Model) {
        this.mModel = Model;
        synchronized(this) {
            // The bit is set under the lock because executeBindings swaps mDirtyFlags out on
            // whichever thread runs it.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners for id 1, the model variable, before asking for a rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the bits together means a change made after this point triggers
            // a new rebind instead of being lost.
            mDirtyFlags = 0;
        }
        BeanCity Model = mModel;
        int modelIsChooseView0 = 0;
        boolean modelIsChoose = false;
        String modelName = null;
        int backgroundColor = 0;
        boolean modelIsChooseInt = false;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null model the name stays null and choose stays false, so the row gets
                // the unchosen background and empty text.
                if (Model != null) {
                    // read model.choose ? true : false
                    modelIsChoose = Model.isChoose();
                    // read model.choose
                    modelIsChooseInt = Model.isChoose();
                    // read model.name
                    modelName = Model.getName();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelIsChoose) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // Chosen rows get the white background and others get line_color. For example,
                // isChoose() true yields R.color.white, which getColorFromResource then resolves
                // to a colour int.
                if (modelIsChoose) {
                    modelIsChooseView0 = R.color.white;
                } else {
                    modelIsChooseView0 = R.color.line_color;
                }
            backgroundColor = getColorFromResource(this.mboundView0, modelIsChooseView0);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(backgroundColor));
            // The marker view receives the same choose flag through
            // ImageBinding.setVisibiveNoGone.
            ImageBinding.setVisibiveNoGone(this.mboundView1, modelIsChooseInt);
            TextViewBindingAdapter.setText(this.mboundView2, modelName);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind here.
        return false;
    }
}
