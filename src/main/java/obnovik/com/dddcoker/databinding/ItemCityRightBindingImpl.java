/*
 * Concrete binding for item_city_right that shows the BeanCityIn name in a single text view. A
 * model change or an invalidation sets dirty bits and requests a rebind. executeBindings clears
 * the bits under the lock and, if either bit was set, writes the name into the text view, or null
 * when no model is set.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnovik.com.dddcoker.publish.bean.BeanCityIn;

public class ItemCityRightBindingImpl extends ItemCityRightBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * All bits are set at first; 0x1 marks a model change and 0x2 a full refresh, and the
     * constructor narrows the value to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    public ItemCityRightBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views, the root layout and the name text, are located by binding tag into a two-slot
        // array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemCityRightBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Queues the initial bind, so the text is written even if setModel is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing a pending model bit; both bits fall under the
                // 0x3 mask that executeBindings checks.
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
            // Passing a variable that is not a BeanCityIn throws ClassCastException.
            setModel((BeanCityIn) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable BeanCityIn Model) {
        this.mModel = Model;
        synchronized(this) {
            // Set under the lock because executeBindings reads and resets the flags in one
            // synchronized step.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags inside the same lock ensures that a setModel arriving mid-bind
            // schedules another pass.
            mDirtyFlags = 0;
        }
        BeanCityIn Model = mModel;
        String modelName = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null model leaves modelName null, so the text view is cleared rather than
                // keeping stale text.
                if (Model != null) {
                    // read model.name
                    modelName = Model.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, modelName);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this always reports that nothing changed.
        return false;
    }
}
