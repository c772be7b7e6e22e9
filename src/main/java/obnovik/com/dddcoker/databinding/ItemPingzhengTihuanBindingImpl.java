/*
 * Binds item_pingzheng_tihuan by passing its String model to ImageBinding.bindImageres for
 * imageView9. tvChange is mapped only as a handle and gets no bound value. Model changes and full
 * invalidation each set a bit in mDirtyFlags and request a rebind. executeBindings takes the bits
 * and resets them under the lock, then rebinds the image when either bit is set.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import obnovik.com.dddcoker.R;
import obnovik.com.libtools.base.ImageBinding;

public class ItemPingzhengTihuanBindingImpl extends ItemPingzhengTihuanBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // tvChange is located by its id and placed at slot 2 of the bindings array. The image
        // view, found by tag, is at slot 1 and the root at slot 0.
        sViewsWithIds.put(R.id.tvChange, 2);
    }
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public ItemPingzhengTihuanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 3 must match the highest slot the private constructor reads, which is
        // bindings[2].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemPingzhengTihuanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tag that was used to find this view during mapping, so the view's plain tag
        // is free again.
        this.imageView9.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2, which forces the first pass to call bindImageres even when no
        // model has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (1 == variableId) {
            // Ids other than 1 return false, so the caller knows this binding has no such
            // variable.
            setModel((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable String Model) {
        this.mModel = Model;
        synchronized(this) {
            // ORs the flag so an invalidation bit that is still pending survives alongside the
            // model bit.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of id 1, the same id that setVariable routes to setModel.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied before the model is read, so the pass uses the model as it
            // stands now.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String model = mModel;

        // Example: setModel on a bound item makes the flags 0x1, and 0x1 & 0x3 = 1, so the image
        // is rebound. A pass with flags 0 skips the call.
        if ((dirtyFlags & 0x3L) != 0) {
                ImageBinding.bindImageres(this.imageView9, model);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
