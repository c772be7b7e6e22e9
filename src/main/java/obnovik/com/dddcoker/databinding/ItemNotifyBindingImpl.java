/*
 * Writes a BeanNews title, add time and message into three of the row's text views. setModel and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings then takes the bits
 * under the lock and, if either bit is present, reads the three strings once and writes them all.
 * textView37 is only located by id and is never written.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.bean.BeanNews;
import obnovik.com.libtools.shadow.CustomShaodwConstraintLayout;

public class ItemNotifyBindingImpl extends ItemNotifyBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Only textView37 is found by id, because no expression writes to it. The other views are
    // located through their layout tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.textView37, 4);
  }
  @NonNull
  private final CustomShaodwConstraintLayout mboundView0;

  public ItemNotifyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the bindings array size, covering slots 0 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemNotifyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // textView37 takes slot 4 and textView38 slot 3, so the parameter order does not follow the
    // slot order.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        );
    this.mboundView0 = (CustomShaodwConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.textView34.setTag(null);
    this.textView35.setTag(null);
    this.textView38.setTag(null);
    setRootTag(root);
    // Ensures the first bind runs even if no model is ever set. In that case all three texts are
    // null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the all-ones starting value with the single invalidate bit.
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
      // Id 1 is the model, the same id given to notifyPropertyChanged. Other ids return false.
      if (1 == variableId) {
        setModel((BeanNews) variable);
      }
      else {
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable BeanNews Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are read and cleared together, so a setModel arriving during the pass triggers a
    // later rebind.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String modelAddTime = null;
    java.lang.String modelTitle = null;
    java.lang.String modelMsg = null;
    BeanNews model = mModel;

    if ((dirtyFlags & 0x3L) != 0) {



        // A null model leaves all three locals null, which clears the texts.
        if (model != null) {
            // read model.add_time
            modelAddTime = model.getAdd_time();
            // read model.title
            modelTitle = model.getTitle();
            // read model.msg
            modelMsg = model.getMsg();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // title goes to textView34, add_time to textView35 and msg to textView38.
        TextViewBindingAdapter.setText(this.textView34, modelTitle);
        TextViewBindingAdapter.setText(this.textView35, modelAddTime);
        TextViewBindingAdapter.setText(this.textView38, modelMsg);
    }
  }

  /**
   * No observable fields are registered, so this never requests a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
