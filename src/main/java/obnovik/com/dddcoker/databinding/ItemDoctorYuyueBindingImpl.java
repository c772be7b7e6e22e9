/*
 * Fills the doctor appointment row's views from a BeanYuyueData. setModel or invalidateAll sets a
 * bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits
 * under the lock, reads the model and its user_data once, derives the time range and the two
 * status flags, then writes every bound view in a single pass. Bit 0x1 records a new model and bit
 * 0x2 a full invalidation. Either bit triggers the same complete rewrite, so no view is ever
 * updated on its own.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;

import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.bean.BeanUser;
import obnovik.com.dddcoker.publish.bean.BeanYuyueData;
import obnovik.com.libtools.base.ImageBinding;
import obnovik.com.libtools.shadow.CustomShaodwConstraintLayout;

public class ItemDoctorYuyueBindingImpl extends ItemDoctorYuyueBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Lists only views that no expression writes (guides and fixed labels), mapping each id to its
    // bindings slot. The views that executeBindings writes are found by mapBindings through their
    // layout tags instead.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.textView54, 12);
    sViewsWithIds.put(R.id.guideline2, 13);
    sViewsWithIds.put(R.id.textView21, 14);
    sViewsWithIds.put(R.id.textView55, 15);
    sViewsWithIds.put(R.id.textView61, 16);
    sViewsWithIds.put(R.id.textView60, 17);
    sViewsWithIds.put(R.id.textView27, 18);
  }
  /**
   * Root of the row; only its tag is cleared, and no expression writes to it.
   */
  @NonNull
  private final CustomShaodwConstraintLayout mboundView0;

  public ItemDoctorYuyueBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 19 is the size of the bindings array and covers every slot index from 0 to 18 used in the
    // constructor below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  private ItemDoctorYuyueBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot numbers place each view in the parent's parameter order, for example slot 1 becomes
    // textView1621123 and slot 2 becomes imageView5. The 0 means no observable local fields are
    // tracked, which matches onFieldChange always returning false.
    super(bindingComponent, root, 0
        , (Guideline) bindings[13]
        , (ImageView) bindings[2]
        , (TextView) bindings[1]
        , (TextView) bindings[14]
        , (TextView) bindings[18]
        , (TextView) bindings[11]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[12]
        , (TextView) bindings[15]
        , (TextView) bindings[8]
        , (TextView) bindings[17]
        , (TextView) bindings[16]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (SuperTextView) bindings[3]
        , (SuperTextView) bindings[4]
        );
    // Clears the tags on the written views and on the root now that mapBindings has located them,
    // so later code sees no stale binding tags.
    this.imageView5.setTag(null);
    this.mboundView0 = (CustomShaodwConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.textView1621123.setTag(null);
    this.textView29.setTag(null);
    this.textView5.setTag(null);
    this.textView53.setTag(null);
    this.textView531.setTag(null);
    this.textView58.setTag(null);
    this.textView62.setTag(null);
    this.textView64.setTag(null);
    this.tvYuyue.setTag(null);
    this.tvYuyue1.setTag(null);
    setRootTag(root);
    // Runs last, after all fields are set, so the first frame fills every view even before any
    // model arrives. With no model, every text is null, both flags are false and the solid value
    // is 0.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, which replaces the all-ones initial value with the single
        // invalidate bit.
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
      // Id 1 is the id this class treats as model, the same id it passes to notifyPropertyChanged.
      // Any other id returns false and changes nothing.
      if (1 == variableId) {
        setModel((BeanYuyueData) variable);
      }
      else {
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable BeanYuyueData Model) {
    // The reference is stored before the dirty bit is set, so a rebind triggered by the bit always
    // reads the new model.
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    // Schedules executeBindings rather than running it, so several setModel calls before the next
    // frame cost one rebind.
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes and zeroes the flags atomically, so a setModel that arrives during this pass sets a
    // fresh bit and causes another rebind instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String modelYuyueEndTimeStr = null;
    java.lang.String modelStatus = null;
    boolean modelStatusEquals1 = false;
    java.lang.String modelUserDataUName = null;
    java.lang.String modelHuanBingShiChang = null;
    java.lang.String modelYuyueTimeStrTextView29ResourcesGetStringRString = null;
    BeanUser modelUserData = null;
    java.lang.String guoMingShi = null;
    java.lang.String statusStrDoctor = null;
    int statusSolidDoctor = 0;
    java.lang.String modelAddTime = null;
    java.lang.String guoWangBingShi = null;
    java.lang.String modelUserDataUThumb = null;
    boolean modelStatusEquals2 = false;
    BeanYuyueData model = mModel;

    // 0x3 matches either the model bit or the invalidate bit. Both lead to the same full read.
    if ((dirtyFlags & 0x3L) != 0) {



        // When the model is null every local keeps its default: null strings, false flags and 0
        // for statusSolidDoctor.
        if (model != null) {
            // read model.yuyue_end_time_str
            modelYuyueEndTimeStr = model.getYuyue_end_time_str();
            // read model.status
            modelStatus = model.getStatus();
            // read model.user_data
            modelUserData = model.getUser_data();
            // read model.huan_bing_shi_chang
            modelHuanBingShiChang = model.getHuan_bing_shi_chang();
            // read model.yuyue_time_str
            modelYuyueTimeStrTextView29ResourcesGetStringRString = model.getYuyue_time_str();
            // read model.add_time
            modelAddTime = model.getAdd_time();
            // read model.guo_wang_bing_shi
            guoWangBingShi = model.getGuo_wang_bing_shi();
            // read model.guo_ming_shi
            guoMingShi = model.getGuo_ming_shi();
            // read model.status_Str_Doctor
            statusStrDoctor = model.getStatus_Str_Doctor();
            // read model.status_solid_doctor
            statusSolidDoctor = model.getStatus_solid_doctor();
        }


        // read model.status.equals("2")
        modelStatusEquals2 = ((modelStatus) != null) ? (modelStatus.equals("2")) : false;
        // read model.status.equals("1")
        modelStatusEquals1 = ((modelStatus) != null) ? (modelStatus.equals("1")) : false;

        // user_data is checked separately because a non-null model can still carry a null
        // user_data, and then name and thumb stay null.
        if (modelUserData != null) {
            // read model.user_data.u_name
            modelUserDataUName = modelUserData.getU_name();
            // read model.user_data.u_thumb
            modelUserDataUThumb = modelUserData.getU_thumb();
        }


        // yuyue_time_str + R.string.zhi + yuyue_end_time_str
        modelYuyueTimeStrTextView29ResourcesGetStringRString = (((modelYuyueTimeStrTextView29ResourcesGetStringRString) + (textView29.getResources().getString(R.string.zhi)))) + (modelYuyueEndTimeStr);
    }
    if ((dirtyFlags & 0x3L) != 0) {

        ImageBinding.bindImageresWithOal(this.imageView5, modelUserDataUThumb);
        ImageBinding.setVisibive(this.textView1621123, modelStatusEquals2);
        TextViewBindingAdapter.setText(this.textView29, modelYuyueTimeStrTextView29ResourcesGetStringRString);
        TextViewBindingAdapter.setText(this.textView5, modelUserDataUName);
        TextViewBindingAdapter.setText(this.textView53, modelHuanBingShiChang);
        TextViewBindingAdapter.setText(this.textView531, guoMingShi);
        TextViewBindingAdapter.setText(this.textView58, guoWangBingShi);
        TextViewBindingAdapter.setText(this.textView62, modelAddTime);
        TextViewBindingAdapter.setText(this.textView64, model == null ? null : model.getDes());
        // The solid value is applied before the text on the same tvYuyue, and both come from the
        // model's doctor status fields.
        ImageBinding.superSolid(this.tvYuyue, statusSolidDoctor);
        TextViewBindingAdapter.setText(this.tvYuyue, statusStrDoctor);
        ImageBinding.setVisibive(this.tvYuyue1, modelStatusEquals1);
    }
  }

  /**
   * No observable fields are registered (local field count 0), so no field change ever triggers a
   * rebind here.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
