/*
 * Fills one list row from a BeanChufang: the doctor's avatar, name, zhiwei, years text and keshi
 * name, the zhen_duan_fan_kui text, two status labels and the pay button. setModel or
 * invalidateAll sets bits in mDirtyFlags under the object lock and asks for a rebind.
 * executeBindings later takes and clears those bits, reads the model once, builds the display
 * strings and writes them into the views. The constructor maps the inflated hierarchy into a
 * 13-slot array, hands the views to the base class and ends with invalidateAll, so the first pass
 * binds everything even before a model is set.
 */
package obnovik.com.dddcoker.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import obnovik.com.dddcoker.R;

public class ItemUserChufangBindingImpl extends ItemUserChufangBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    private final obnovik.com.libtools.shadow.CustomShaodwConstraintLayout mboundView0;

    static {
        sIncludes = null;
        // Views that have an id but no binding expression take slots 10 to 12, after the root at 0
        // and the expression-bound views at 1 to 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout, 10);
        sViewsWithIds.put(R.id.textView10, 11);
        sViewsWithIds.put(R.id.ivChufang, 12);
    }

    public ItemUserChufangBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots are the root, nine bound views and three id-only views; mapBindings fills the
        // array by walking root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemUserChufangBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the slot that mapBindings gave the view, and the order must follow
        // the base constructor's parameters; 0 is passed as the local field count because no
        // observable fields are watched.
        super(bindingComponent, root, 0
            , (android.support.constraint.ConstraintLayout) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (com.coorchice.library.SuperTextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (com.coorchice.library.SuperTextView) bindings[9]
            );
        // Only the root and the expression-bound views have their tags cleared after mapping; the
        // id-only views at slots 10 to 12 are left alone.
        this.imageView5.setTag(null);
        this.mboundView0 = (obnovik.com.libtools.shadow.CustomShaodwConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.superTextView.setTag(null);
        this.textView11.setTag(null);
        this.textView17.setTag(null);
        this.textView4.setTag(null);
        this.textView5.setTag(null);
        this.textView8.setTag(null);
        this.textView9.setTag(null);
        this.tvGoPay.setTag(null);
        // Records this binding on the root view, so a later lookup from that view returns this
        // instance.
        setRootTag(root);
        // Sets the full-rebind bit, so the first executeBindings pass writes every view even if
        // setModel is never called.
        invalidateAll();
    }

    /**
     * The flags are replaced rather than ORed with 0x2, the everything-stale bit. executeBindings
     * tests the mask 0x3, so this forces the same full pass that the 0x1 bit from setModel does.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Returns true from a setModel or invalidateAll until the next executeBindings clears the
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
     * Only variable id 1, the model, is handled here. Any other id returns false and changes
     * nothing, and a non-null value of the wrong type fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setModel((obnovik.com.dddcoker.publish.bean.BeanChufang) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The model is stored before the dirty bit is set, so the pass that bit schedules sees it. A
     * null model is accepted and binds null or "null"-prefixed text.
     */
    @Override
    public void setModel(@Nullable obnovik.com.dddcoker.publish.bean.BeanChufang Model) {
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
        // The flags are copied and zeroed in one locked step, so a setModel that arrives during
        // this pass sets fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mModel is read once so the whole pass works from one snapshot. Each local starts as null
        // or false, and that is what the views get when the model or a nested object is null.
        obnovik.com.dddcoker.publish.bean.BeanChufang model = mModel;
        java.lang.String modelGetAvatar = null;
        java.lang.String modelGetDoctorDataZhiwei = null;
        boolean ModelChufangPayStatus1 = false;
        java.lang.String modelGetDoctorDataCongYeNianXian = null;
        obnovik.com.dddcoker.publish.bean.BeanUser modelGetDoctorData = null;
        boolean ModelChufangPayStatus0 = false;
        java.lang.String modelGetDoctorDataKeshiDataGetName = null;
        java.lang.String textView9AndroidStringRenzhikeshiModelGetDoctorDataKeshiDataGetName = null;
        java.lang.String modelGetDoctorDataName = null;
        java.lang.String superTextViewAndroidStringNianjingyanModelGetDoctorDataCongYeNianXian = null;
        obnovik.com.dddcoker.publish.bean.BeanSubject modelGetDoctorDataKeshiData = null;
        java.lang.String modelChufangPayStatus = null;
        java.lang.String textView17AndroidStringPpp5textView17AndroidStringPpp4 = null;
        java.lang.String modelZhenDuanFanKui = null;
        java.lang.String textView4AndroidStringPpp2textView4AndroidStringPpp3 = null;

        // Either bit, 0x1 from setModel or 0x2 from invalidateAll, causes every value to be
        // recomputed; no finer bits decide which views change.
        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read model.chufang_pay_status
                    modelChufangPayStatus = model.getChufang_pay_status();
                    // read model.doctor_data
                    modelGetDoctorData = model.getDoctor_data();
                    // read model.zhen_duan_fan_kui
                    modelZhenDuanFanKui = model.getZhen_duan_fan_kui();
                }


                // equals is called on the status string, so a null status leaves both flags false.
                // Only the exact strings "0" and "1" set a flag; "2" or " 1" sets neither.
                if (modelChufangPayStatus != null) {
                    // read model.chufang_pay_status.equals("0")
                    ModelChufangPayStatus0 = modelChufangPayStatus.equals("0");
                    // read model.chufang_pay_status.equals("1")
                    ModelChufangPayStatus1 = modelChufangPayStatus.equals("1");
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(ModelChufangPayStatus1) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // When doctor_data is null the doctor fields stay null. Below, status "1" picks
                // ppp4 and ppp2, and any other value, including "0" and null, picks ppp5 and ppp3.
                // The years text is plain concatenation: cong_ye_nian_xian "8" gives "8" followed
                // by the nianjingyan text, and null gives "null" followed by it.
                if (modelGetDoctorData != null) {
                    // read model.doctor_data.zhiwei
                    modelGetDoctorDataZhiwei = modelGetDoctorData.getZhiwei();
                    // read model.doctor_data.name
                    modelGetDoctorDataName = modelGetDoctorData.getName();
                    // read model.doctor_data.avatar
                    modelGetAvatar = modelGetDoctorData.getAvatar();
                    // read model.doctor_data.keshi_data
                    modelGetDoctorDataKeshiData = modelGetDoctorData.getKeshi_data();
                    // read model.doctor_data.cong_ye_nian_xian
                    modelGetDoctorDataCongYeNianXian = modelGetDoctorData.getCong_ye_nian_xian();
                }
            // read model.chufang_pay_status.equals("1") ? @string/ppp4 : @string/ppp5
            textView17AndroidStringPpp5textView17AndroidStringPpp4 = ModelChufangPayStatus1 ? textView17.getResources().getString(R.string.ppp4) : textView17.getResources().getString(R.string.ppp5);
            // read model.chufang_pay_status.equals("1") ? @string/ppp2 : @string/ppp3
            textView4AndroidStringPpp2textView4AndroidStringPpp3 = ModelChufangPayStatus1 ? textView4.getResources().getString(R.string.ppp2) : textView4.getResources().getString(R.string.ppp3);
            // read model.doctor_data.cong_ye_nian_xian + @string/nianjingyan
            superTextViewAndroidStringNianjingyanModelGetDoctorDataCongYeNianXian = modelGetDoctorDataCongYeNianXian + superTextView.getResources().getString(R.string.nianjingyan);


                // keshi_data can be null even when doctor_data is not. Its name then stays null,
                // and textView9 shows the renzhikeshi text followed by "null".
                if (modelGetDoctorDataKeshiData != null) {
                    // read model.doctor_data.keshi_data.getName()
                    modelGetDoctorDataKeshiDataGetName = modelGetDoctorDataKeshiData.getName();
                }
            // read @string/renzhikeshi + model.doctor_data.keshi_data.getName()
            textView9AndroidStringRenzhikeshiModelGetDoctorDataKeshiDataGetName = textView9.getResources().getString(R.string.renzhikeshi) + modelGetDoctorDataKeshiDataGetName;
        }

        // This uses the same 0x3 mask as the block above, so views are written only on passes that
        // recomputed their values.
        if ((dirtyFlags & 0x3L) != 0) {

                // The avatar string goes to the image helper, which gets null when there is no
                // doctor data.
                obnovik.com.libtools.base.ImageBinding.bindImageresWithOal(this.imageView5, modelGetAvatar);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.superTextView, superTextViewAndroidStringNianjingyanModelGetDoctorDataCongYeNianXian);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.textView11, modelZhenDuanFanKui);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.textView17, textView17AndroidStringPpp5textView17AndroidStringPpp4);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.textView4, textView4AndroidStringPpp2textView4AndroidStringPpp3);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.textView5, modelGetDoctorDataName);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.textView8, modelGetDoctorDataZhiwei);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.textView9, textView9AndroidStringRenzhikeshiModelGetDoctorDataKeshiDataGetName);
                // the pay button is shown only while the status is "0"
                obnovik.com.libtools.base.ImageBinding.setVisibive(this.tvGoPay, ModelChufangPayStatus0);
        }
    }
    /**
     * Starts with all bits set, and the constructor's invalidateAll replaces that with 0x2; every
     * later read or write happens while holding this object's monitor.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
