/*
 * Fills three text views of a withdrawal-history row from a BeanWithDraw model. setModel or
 * invalidateAll sets a dirty bit under the instance lock and requests a rebind. executeBindings
 * then takes the bits and reads four getters. It writes the account text, the pay type followed by
 * the name in parentheses, and the total prefixed by the yang string resource. textView88 is only
 * looked up by id and is never written.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import obnovik.com.dddcoker.R;

public class ItemWithdrawHistoryBindingImpl extends ItemWithdrawHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot 4 is filled by finding the textView88 id rather than a binding tag.
        sViewsWithIds.put(R.id.textView88, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemWithdrawHistoryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 for the root LinearLayout and 1 to 4 for the text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemWithdrawHistoryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2, 1, 3 and 4 become textView85, textView86, textView87 and textView88; zero
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView85.setTag(null);
        this.textView86.setTag(null);
        this.textView87.setTag(null);
        setRootTag(root);
        // Forces an initial pass, so the row shows null-derived text until a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, merging any pending model bit into the one
                // full-rebind bit.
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
        // Id 1 is the only variable handled; other ids return false, and a value that is not a
        // BeanWithDraw throws ClassCastException.
        if (1 == variableId) {
            setModel((obnovik.com.dddcoker.doctor.bean.BeanWithDraw) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable obnovik.com.dddcoker.doctor.bean.BeanWithDraw Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so a changed bean is shown only after setModel or
        // invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits together under the lock keeps a concurrent setModel
            // from being lost.
            mDirtyFlags = 0;
        }
        obnovik.com.dddcoker.doctor.bean.BeanWithDraw model = mModel;
        java.lang.String modelZhanghao = null;
        java.lang.String payTypeAndName = null;
        java.lang.String totalText = null;

        if ((dirtyFlags & 0x3L) != 0) {
            java.lang.String modelTotal = null;
            java.lang.String modelPayType = null;
            java.lang.String modelName = null;
            // With a null model, the account stays null, the pay text becomes "null(null)" and the
            // total becomes the yang string followed by "null".
            if (model != null) {
                // read model.zhanghao
                modelZhanghao = model.getZhanghao();
                // read model.total
                modelTotal = model.getTotal();
                // read model.pay_type
                modelPayType = model.getPay_type();
                // read model.name
                modelName = model.getName();
            }


            // read ((@string/yang) + (model.total))
            totalText = (this.textView87.getResources().getString(R.string.yang)) + (modelTotal);
            // read (model.pay_type) + ("(") + (model.name) + (")")
            payTypeAndName = (((modelPayType) + ("(")) + (modelName)) + (")");
        }
        // The views are written only when bit 0x1 or 0x2 was taken; otherwise they keep their
        // earlier text.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.textView85, modelZhanghao);
            TextViewBindingAdapter.setText(this.textView86, payTypeAndName);
            TextViewBindingAdapter.setText(this.textView87, totalText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
