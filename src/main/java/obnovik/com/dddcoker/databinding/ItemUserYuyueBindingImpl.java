/*
 * Fills one appointment row from a BeanYuyueData. It shows the doctor's avatar, name, zhiwei,
 * shanchang and years text; the add time, des, huan_bing_shi_chang, guo_ming_shi and
 * guo_wang_bing_shi; a time range; a status label with its fill; and a view controlled by status
 * "2". setModel and invalidateAll set bits in mDirtyFlags under the object lock and request a
 * rebind. executeBindings then swaps the bits out, reads the model once and writes all thirteen
 * bound views. The constructor maps 21 slots, passes them in ItemUserYuyueBinding's parameter
 * order and ends with invalidateAll so the first pass binds everything.
 */
package obnovik.com.dddcoker.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import obnovik.com.dddcoker.R;

public class ItemUserYuyueBindingImpl extends ItemUserYuyueBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    private final obnovik.com.libtools.shadow.CustomShaodwConstraintLayout mboundView0;

    static {
        sIncludes = null;
        // Views that have an id but no expression take slots 14 to 20, after the root at 0 and the
        // thirteen bound views at 1 to 13. guideline2, textView11 and the textView14 family get
        // fields but no values from executeBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline2, 14);
        sViewsWithIds.put(R.id.textView11, 15);
        sViewsWithIds.put(R.id.textView14, 16);
        sViewsWithIds.put(R.id.textView141, 17);
        sViewsWithIds.put(R.id.textView1411, 18);
        sViewsWithIds.put(R.id.textView14111, 19);
        sViewsWithIds.put(R.id.textView141111, 20);
    }

    public ItemUserYuyueBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots are the root, 13 bound views and 7 id-only views; mapBindings fills them by
        // walking root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ItemUserYuyueBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type of the matching ItemUserYuyueBinding parameter. For
        // example, slot 14 becomes guideline2, slot 1 becomes textView1621123 and slot 3 becomes
        // tvYuyue, so any change to the layout means renumbering these casts.
        super(bindingComponent, root, 0
            , (android.support.constraint.Guideline) bindings[14]
            , (android.widget.ImageView) bindings[2]
            , (com.coorchice.library.SuperTextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.coorchice.library.SuperTextView) bindings[3]
            );
        // Clears tags only on the root and the thirteen expression-bound views; the id-only views
        // are not touched.
        this.imageView5.setTag(null);
        this.mboundView0 = (obnovik.com.libtools.shadow.CustomShaodwConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.superTextView.setTag(null);
        this.textView10.setTag(null);
        this.textView13.setTag(null);
        this.textView15.setTag(null);
        this.textView16.setTag(null);
        this.textView161.setTag(null);
        this.textView162.setTag(null);
        this.textView1621.setTag(null);
        this.textView1621123.setTag(null);
        this.textView5.setTag(null);
        this.textView8.setTag(null);
        this.tvYuyue.setTag(null);
        // Records this binding on the root view, so a later lookup from that view returns this
        // instance.
        setRootTag(root);
        // Sets the full-rebind bit, so the first pass writes every view even without a model.
        invalidateAll();
    }

    /**
     * The flags are replaced with 0x2 rather than ORed. Because executeBindings tests the mask
     * 0x3, this has the same effect as setModel's 0x1 bit: a full recompute.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Returns true from a setModel or invalidateAll until the next executeBindings zeroes the
     * flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 1 is handled here; any other id returns false. A non-null value that is not
     * a BeanYuyueData fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setModel((obnovik.com.dddcoker.publish.bean.BeanYuyueData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The model is stored before the dirty bit is set, so the scheduled pass sees it. A null model
     * is accepted.
     */
    @Override
    public void setModel(@Nullable obnovik.com.dddcoker.publish.bean.BeanYuyueData Model) {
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
        // The flags are copied and zeroed in one locked step, so a setModel during this pass sets
        // new bits and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mModel is read once for a consistent snapshot. Each local starts as null, false or 0,
        // and that is what reaches the views when the model or doctor_data is null.
        obnovik.com.dddcoker.publish.bean.BeanYuyueData model = mModel;
        java.lang.String modelGetAdd_time = null;
        java.lang.String modelGetDoctor_dataCong_ye_nian_xian = null;
        java.lang.String modelGetDoctor_dataAvatar = null;
        java.lang.String jinlizhiModelGetYuyue_end_time_str = null;
        java.lang.String modelGetHuan_bing_shi_chang = null;
        java.lang.String modelStatus = null;
        boolean modelStatus2Str = false;
        obnovik.com.dddcoker.publish.bean.BeanUser modelGetDoctor_data = null;
        java.lang.String textView10AndroidStringShanchangModelGetDoctor_dataShanchang = null;
        java.lang.String modelGuo_wang_bing_shi = null;
        java.lang.String modelGuo_ming_shi = null;
        java.lang.String modelGetDoctor_dataName = null;
        java.lang.String modelGetDoctor_dataShanchang = null;
        int modelStatus_solid = 0;
        java.lang.String modelYuyue_time_str = null;
        java.lang.String superTextViewAndroidStringNianjingyanModelGetDoctor_dataCong_ye_nian_xian = null;
        java.lang.String modelDes = null;
        java.lang.String modelStatus_Str = null;
        java.lang.String modelGetDoctor_dataZhiwei = null;

        // Either setModel (0x1) or invalidateAll (0x2) recomputes every value; there is no
        // per-field bit.
        if ((dirtyFlags & 0x3L) != 0) {



                // status_solid is an int, so with a null model the fill passed to superSolid stays
                // 0.
                if (model != null) {
                    // read model.yuyue_end_time_str
                    jinlizhiModelGetYuyue_end_time_str = model.getYuyue_end_time_str();
                    // read model.status
                    modelStatus = model.getStatus();
                    // read model.huan_bing_shi_chang
                    modelGetHuan_bing_shi_chang = model.getHuan_bing_shi_chang();
                    // read model.yuyue_time_str
                    modelYuyue_time_str = model.getYuyue_time_str();
                    // read model.add_time
                    modelGetAdd_time = model.getAdd_time();
                    // read model.guo_wang_bing_shi
                    modelGuo_wang_bing_shi = model.getGuo_wang_bing_shi();
                    // read model.status_solid
                    modelStatus_solid = model.getStatus_solid();
                    // read model.guo_ming_shi
                    modelGuo_ming_shi = model.getGuo_ming_shi();
                    // read model.doctor_data
                    modelGetDoctor_data = model.getDoctor_data();
                    // read model.status_Str
                    modelStatus_Str = model.getStatus_Str();
                    // read model.des
                    modelDes = model.getDes();
                }


                // Only the exact string "2" sets the flag; a null or any other status leaves it
                // false.
                if (modelStatus != null) {
                    // read model.status.equals("2")
                    modelStatus2Str = modelStatus.equals("2");
                }
                // read model.yuyue_time_str + @string/zhi
                modelYuyue_time_str = modelYuyue_time_str + textView1621.getResources().getString(R.string.zhi);


                // modelYuyue_time_str now holds the start time plus the zhi text, and below, the
                // local that held the end time is overwritten with the whole range. For example,
                // start "09:00" and end "10:00" give "09:00", the zhi text, then "10:00"; a null
                // start or end shows up as "null". The doctor fields stay null when doctor_data is
                // null.
                if (modelGetDoctor_data != null) {
                    // read model.doctor_data.zhiwei
                    modelGetDoctor_dataZhiwei = modelGetDoctor_data.getZhiwei();
                    // read model.doctor_data.name
                    modelGetDoctor_dataName = modelGetDoctor_data.getName();
                    // read model.doctor_data.avatar
                    modelGetDoctor_dataAvatar = modelGetDoctor_data.getAvatar();
                    // read model.doctor_data.shanchang
                    modelGetDoctor_dataShanchang = modelGetDoctor_data.getShanchang();
                    // read model.doctor_data.cong_ye_nian_xian
                    modelGetDoctor_dataCong_ye_nian_xian = modelGetDoctor_data.getCong_ye_nian_xian();
                }
            // read model.yuyue_time_str + @string/zhi + model.yuyue_end_time_str
            jinlizhiModelGetYuyue_end_time_str = modelYuyue_time_str + jinlizhiModelGetYuyue_end_time_str;
            // read @string/shanchang + model.doctor_data.shanchang
            textView10AndroidStringShanchangModelGetDoctor_dataShanchang = textView10.getResources().getString(R.string.shanchang) + modelGetDoctor_dataShanchang;
            // read model.doctor_data.cong_ye_nian_xian + @string/nianjingyan
            superTextViewAndroidStringNianjingyanModelGetDoctor_dataCong_ye_nian_xian = modelGetDoctor_dataCong_ye_nian_xian + superTextView.getResources().getString(R.string.nianjingyan);
        }

        // This uses the same 0x3 mask, so views are written only on passes that recomputed their
        // values.
        if ((dirtyFlags & 0x3L) != 0) {

                obnovik.com.libtools.base.ImageBinding.bindImageresWithOal(this.imageView5, modelGetDoctor_dataAvatar);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.superTextView, superTextViewAndroidStringNianjingyanModelGetDoctor_dataCong_ye_nian_xian);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.textView10, textView10AndroidStringShanchangModelGetDoctor_dataShanchang);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.textView13, modelGetAdd_time);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.textView15, modelDes);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.textView16, modelGetHuan_bing_shi_chang);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.textView161, modelGuo_ming_shi);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.textView162, modelGuo_wang_bing_shi);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.textView1621, jinlizhiModelGetYuyue_end_time_str);
                // The status "2" flag is passed to the visibility helper for textView1621123.
                obnovik.com.libtools.base.ImageBinding.setVisibive(this.textView1621123, modelStatus2Str);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.textView5, modelGetDoctor_dataName);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.textView8, modelGetDoctor_dataZhiwei);
                // tvYuyue gets its fill from status_solid and its text from status_Str in the same
                // pass, so the two always come from one model snapshot.
                obnovik.com.libtools.base.ImageBinding.superSolid(this.tvYuyue, modelStatus_solid);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvYuyue, modelStatus_Str);
        }
    }
    /**
     * Starts with all bits set, and the constructor's invalidateAll replaces that with 0x2; every
     * later access holds this object's monitor.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
