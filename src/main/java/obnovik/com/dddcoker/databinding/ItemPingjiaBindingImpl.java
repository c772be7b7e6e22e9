/*
 * Binding for the item_pingjia row in which every child view is found by id and no expression
 * writes to any view. The constructor maps slots 1 to 5 onto the image and text fields and clears
 * only the root tag. setModel stores the BeanPingjia without touching mDirtyFlags or requesting a
 * rebind. executeBindings only clears mDirtyFlags, so hasPendingBindings turns false after the
 * first pass.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.bean.BeanPingjia;

public class ItemPingjiaBindingImpl extends ItemPingjiaBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // All five children appear here because none carries a binding tag. Their slots 1 to 5 are the
    // indices the constructor reads.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.imageView10, 1);
    sViewsWithIds.put(R.id.textView45, 2);
    sViewsWithIds.put(R.id.textView47, 3);
    sViewsWithIds.put(R.id.textView48, 4);
    sViewsWithIds.put(R.id.textView51, 5);
  }
  @NonNull
  private final ConstraintLayout mboundView0;

  public ItemPingjiaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the bindings array size, covering the root at slot 0 and the five children.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ItemPingjiaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the invalidate bit and schedules the first pass, which clears the flags and writes
    // nothing.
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
      // Id 1 is the model. Other ids return false and change nothing.
      if (1 == variableId) {
        setModel((BeanPingjia) variable);
      }
      else {
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable BeanPingjia Model) {
    // Only the field changes here: no flag is set and no rebind is requested.
    this.mModel = Model;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and zeroes the flags under the lock. The snapshot is not used any further.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  /**
   * No observable fields are registered, so this always returns false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
