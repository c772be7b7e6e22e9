/*
 * Fills the item_doctor_detail views from a BeanDoctor. It sets a photo, name and zhiwei, builds
 * text lines by joining string resources with model fields, parses a progress value from haoping,
 * and colours five star views by level. setModel stores the model and sets bit 0x1 in mDirtyFlags,
 * invalidateAll replaces the flags with 0x2, and both request a rebind. executeBindings takes and
 * clears the flags under the object lock. If either bit was set, it reads every model field,
 * computes all values, and then writes them to the views in one final block. The constructor maps
 * nineteen slots, keeps the root and the five stars privately, and schedules the first pass.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.coorchice.library.SuperTextView;

import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.bean.BeanDoctor;
import obnovik.com.dddcoker.publish.bean.BeanSubject;

public class ItemDoctorDetailBindingImpl extends ItemDoctorDetailBinding {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only three views have an id but no bound expression. Their slots, 16 to 18, come after
        // the root at 0 and the fifteen bound slots from 1 to 15.
        sViewsWithIds.put(obnovik.com.dddcoker.R.id.guideline2, 16);
        sViewsWithIds.put(obnovik.com.dddcoker.R.id.linearLayout2, 17);
        sViewsWithIds.put(obnovik.com.dddcoker.R.id.textView17, 18);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * The five star views in slots 8 to 12 receive only a tint, so they are held in private fields
     * rather than public handles.
     */
    @NonNull
    private final SuperTextView mboundView10;
    @NonNull
    private final SuperTextView mboundView11;
    @NonNull
    private final SuperTextView mboundView12;
    @NonNull
    private final SuperTextView mboundView8;
    @NonNull
    private final SuperTextView mboundView9;

    public ItemDoctorDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nineteen slots: 0 for the root, 1 to 15 for views with bound expressions, and 16 to 18
        // from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ItemDoctorDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of these casts must match the base constructor's parameters. Slot numbers do
        // not follow field order; for example, textView17 comes from slot 18 and textView4 from
        // slot 2.
        super(bindingComponent, root, 0
            , (android.support.constraint.Guideline) bindings[16]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.ProgressBar) bindings[6]
            , (com.coorchice.library.SuperTextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the mapping tag on every bound view, including the five stars, once its reference
        // is held.
        this.imageView5.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (SuperTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (SuperTextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (SuperTextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView8 = (SuperTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (SuperTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.progressBar.setTag(null);
        this.superTextView.setTag(null);
        this.textView10.setTag(null);
        this.textView11.setTag(null);
        this.textView36.setTag(null);
        this.textView4.setTag(null);
        this.textView5.setTag(null);
        this.textView8.setTag(null);
        this.textView9.setTag(null);
        // Tags the root with this binding so that later lookups on the same view return this
        // object.
        setRootTag(root);
        // Starts with bit 0x2 set, so the first pass fills every view even if no model has been
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2. Because executeBindings tests 0x3, a pending
                // model bit is still covered.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while a bit from setModel or invalidateAll is waiting to be consumed by
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is handled, and any other id returns false. A non-null object that is not a
        // BeanDoctor throws ClassCastException at the cast.
        if (1 == variableId) {
            setModel((BeanDoctor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable BeanDoctor Model) {
        // Stored before its bit is raised, so the pass that clears the bit reads this model.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 1, the id that setVariable routes here.
        notifyPropertyChanged(1);
        // Only schedules a pass. The views update when executeBindings runs.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and zeroes the flags in one locked step. A setModel during the pass raises a
            // new bit for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelProvince_string = null;
        BeanSubject modelKeshi_data = null;
        java.lang.String modelAvatar = null;
        java.lang.String modelBangzhu_num = null;
        java.lang.String modelCong_ye_nian_xian = null;
        java.lang.String modelCity_string = null;
        java.lang.String modelYiyuan = null;
        int modelLevel = 0;
        java.lang.String modelName = null;
        java.lang.String modelHaoping = null;
        java.lang.String modelZhiwei = null;
        java.lang.String modelKeshi_dataName = null;
        java.lang.String locationText = null;
        java.lang.String yibangzhuText = null;
        java.lang.String nianjingyanText = null;
        java.lang.String renzhiyiyuanText = null;
        java.lang.String haopinglvText = null;
        int modelHaopingInt = 0;
        boolean modelLevelInt0 = false;
        boolean modelLevelInt1 = false;
        boolean modelLevelInt2 = false;
        boolean modelLevelInt3 = false;
        boolean modelLevelInt4 = false;
        int mboundView8Color = 0;
        int mboundView9Color = 0;
        int mboundView10Color = 0;
        int mboundView11Color = 0;
        int mboundView12Color = 0;

        BeanDoctor model = mModel;

        // Either 0x1 or 0x2 triggers a full recompute of every value. No per-property bits are
        // used.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model, the strings stay null, level stays 0 and keshi_data stays
                // null. Every star is then gray and the progress bar gets 0.
                if (model != null) {
                    // read model.province_string
                    modelProvince_string = model.getProvince_string();
                    // read model.keshi_data
                    modelKeshi_data = model.getKeshi_data();
                    // read model.avatar
                    modelAvatar = model.getAvatar();
                    // read model.bangzhu_num
                    modelBangzhu_num = model.getBangzhu_num();
                    // read model.cong_ye_nian_xian
                    modelCong_ye_nian_xian = model.getCong_ye_nian_xian();
                    // read model.city_string
                    modelCity_string = model.getCity_string();
                    // read model.yiyuan
                    modelYiyuan = model.getYiyuan();
                    // read model.level
                    modelLevel = model.getLevel();
                    // read model.name
                    modelName = model.getName();
                    // read model.haoping
                    modelHaoping = model.getHaoping();
                    // read model.zhiwei
                    modelZhiwei = model.getZhiwei();
                }


                // read @string/location + model.province_string
                locationText = textView4.getResources().getString(R.string.location) + modelProvince_string;
                // read @string/yibangzhu + model.bangzhu_num
                yibangzhuText = textView11.getResources().getString(R.string.yibangzhu) + modelBangzhu_num;
                // read model.cong_ye_nian_xian + @string/nianjingyan
                nianjingyanText = modelCong_ye_nian_xian + superTextView.getResources().getString(R.string.nianjingyan);
                // read @string/renzhiyiyuan + model.yiyuan
                renzhiyiyuanText = textView10.getResources().getString(R.string.renzhiyiyuan) + modelYiyuan;
                // read model.level > 0 .. model.level > 4
                modelLevelInt0 = modelLevel > 0;
                // Each test decides one star: the results of level > 0 through level > 4 feed the
                // stars in slots 12, 11, 10, 9 and 8, in that order.
                modelLevelInt3 = modelLevel > 3;
                modelLevelInt2 = modelLevel > 2;
                // Example: for level 3, the tests > 0, > 1 and > 2 hold while > 3 and > 4 fail, so
                // three stars are orange. A level of 5 or more lights all five, and 0 or below
                // lights none.
                modelLevelInt4 = modelLevel > 4;
                modelLevelInt1 = modelLevel > 1;
                // read @string/haopinglv + model.haoping
                haopinglvText = textView9.getResources().getString(R.string.haopinglv) + modelHaoping;
                // read Integer.parseInt(model.haoping)
                try {
                    // Example: a haoping of "87" sets the progress to 87. The same string is also
                    // placed in the haopinglv text.
                    modelHaopingInt = java.lang.Integer.parseInt(modelHaoping);
                } catch (java.lang.NumberFormatException e) {
                    // A null, empty or non-numeric haoping, such as "87.5", throws
                    // NumberFormatException and leaves the progress at 0.
                    modelHaopingInt = 0;
                }
            // Like the other bits set in this group, these only record in the local copy which
            // side of each level test was taken. mDirtyFlags is not touched.
            if((dirtyFlags & 0x3L) != 0) {
                if(modelLevelInt0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelLevelInt3) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelLevelInt2) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelLevelInt4) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelLevelInt1) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                // read model.keshi_data.name
                modelKeshi_dataName = modelKeshi_data != null ? modelKeshi_data.getName() : null;
                // read ... + @string/kongge
                locationText = locationText + textView4.getResources().getString(R.string.kongge);
                // read ... + @string/ren
                yibangzhuText = yibangzhuText + textView11.getResources().getString(R.string.ren);
                // star colours: orange up to the doctor's level, gray above it
                mboundView12Color = modelLevelInt0 ? getColorFromResource(mboundView12, R.color.pro_orange) : getColorFromResource(mboundView12, R.color.gray);
                mboundView9Color = modelLevelInt3 ? getColorFromResource(mboundView9, R.color.pro_orange) : getColorFromResource(mboundView9, R.color.gray);
                mboundView10Color = modelLevelInt2 ? getColorFromResource(mboundView10, R.color.pro_orange) : getColorFromResource(mboundView10, R.color.gray);
                // The star in slot 8 is the last to turn orange and needs a level of 5 or more.
                mboundView8Color = modelLevelInt4 ? getColorFromResource(mboundView8, R.color.pro_orange) : getColorFromResource(mboundView8, R.color.gray);
                mboundView11Color = modelLevelInt1 ? getColorFromResource(mboundView11, R.color.pro_orange) : getColorFromResource(mboundView11, R.color.gray);
                // read ... + @string/baifenhao
                haopinglvText = haopinglvText + textView9.getResources().getString(R.string.baifenhao);
                // read ... + model.city_string
                locationText = locationText + modelCity_string;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // modelAvatar and the value 6 are passed unchanged to ImageBinding.bindRound, which
            // does the loading.
            obnovik.com.libtools.base.ImageBinding.bindRound(this.imageView5, modelAvatar, 6);
            // Each star gets its orange or gray colour through ImageBinding.superTint, using the
            // colour resolved above from that star's own resources.
            obnovik.com.libtools.base.ImageBinding.superTint(this.mboundView10, mboundView10Color);
            obnovik.com.libtools.base.ImageBinding.superTint(this.mboundView11, mboundView11Color);
            obnovik.com.libtools.base.ImageBinding.superTint(this.mboundView12, mboundView12Color);
            obnovik.com.libtools.base.ImageBinding.superTint(this.mboundView8, mboundView8Color);
            obnovik.com.libtools.base.ImageBinding.superTint(this.mboundView9, mboundView9Color);
            // Receives the parsed haoping directly, and ProgressBar clamps it to its own range.
            this.progressBar.setProgress(modelHaopingInt);
            // Example: a cong_ye_nian_xian of "10" shows "10" followed by the nianjingyan string.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.superTextView, nianjingyanText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView10, renzhiyiyuanText);
            // Shown as yibangzhu, then bangzhu_num, then ren.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView11, yibangzhuText);
            // The name of keshi_data, or null when keshi_data is null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView36, modelKeshi_dataName);
            // Built in order as location, province_string, kongge, then city_string.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView4, locationText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView5, modelName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView8, modelZhiwei);
            // Shown as haopinglv, haoping, then baifenhao. For example, a haoping of "87" gives
            // the haopinglv string, 87, then the baifenhao string.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView9, haopinglvText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
