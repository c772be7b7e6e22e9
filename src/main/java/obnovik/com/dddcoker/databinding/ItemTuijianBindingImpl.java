/*
 * Binds a BeanDoctor to the item_tuijian row. Texts are built from the model's name, zhiwei,
 * province and city, shanchang, bangzhu_num, cong_ye_nian_xian and haoping fields joined with
 * resource strings. The haoping value also drives a progress bar, and five star views are tinted
 * by the model's level. setModel and invalidateAll only mark mDirtyFlags and request a rebind.
 * executeBindings later copies and clears the flags under the lock, computes every text and tint,
 * then writes them all. Slot numbers shared by mapBindings, sViewsWithIds and the constructor must
 * stay aligned.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.bean.BeanDoctor;
import obnovik.com.libtools.base.ImageBinding;

public class ItemTuijianBindingImpl extends ItemTuijianBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        final android.util.SparseIntArray sViewsWithIds_ = new android.util.SparseIntArray();
        // These two views have ids but no expressions and land in slots 15 and 16. Slots 0 to 14
        // are the views found through their tags.
        sViewsWithIds_.put(obnovik.com.dddcoker.R.id.guideline2, 15);
        sViewsWithIds_.put(obnovik.com.dddcoker.R.id.textView17, 16);
        sViewsWithIds = sViewsWithIds_;
    }

    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
    private final com.coorchice.library.SuperTextView mboundView10;
    @NonNull
    private final com.coorchice.library.SuperTextView mboundView11;
    @NonNull
    private final com.coorchice.library.SuperTextView mboundView12;
    @NonNull
    private final com.coorchice.library.SuperTextView mboundView8;
    @NonNull
    private final com.coorchice.library.SuperTextView mboundView9;

    // 0x1: model changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public ItemTuijianBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots, indexed 0 to 16; a new view needs a larger count here and a matching index
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ItemTuijianBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.support.constraint.Guideline) bindings[15]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ProgressBar) bindings[6]
                , (com.coorchice.library.SuperTextView) bindings[7]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
        );
        // Each bound view, root included, has its tag replaced by null once it has been found.
        this.imageView5.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (com.coorchice.library.SuperTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (com.coorchice.library.SuperTextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (com.coorchice.library.SuperTextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView8 = (com.coorchice.library.SuperTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (com.coorchice.library.SuperTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.progressBar.setTag(null);
        this.superTextView.setTag(null);
        this.textView10.setTag(null);
        this.textView11.setTag(null);
        this.textView4.setTag(null);
        this.textView5.setTag(null);
        this.textView8.setTag(null);
        this.textView9.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 0x2 so the first pass runs even without a model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 1 is handled; other ids return false, and a value that is not a BeanDoctor fails
        // the cast.
        if (1 == variableId) {
            setModel((obnovik.com.dddcoker.publish.bean.BeanDoctor) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable obnovik.com.dddcoker.publish.bean.BeanDoctor Model) {
        this.mModel = Model;
        synchronized (this) {
            // OR keeps a pending full-rebind bit from being lost if the model is set before the
            // first pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together under the lock lets a model set during this pass
        // mark a new pass instead of being cleared.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelAvatar = null;
        java.lang.String modelName = null;
        java.lang.String modelZhiwei = null;
        java.lang.String textView4Text = null;
        java.lang.String textView9Text = null;
        java.lang.String textView10Text = null;
        java.lang.String textView11Text = null;
        java.lang.String superTextViewText = null;
        int modelHaopingInt = 0;
        int mboundView8Tint = 0;
        int mboundView9Tint = 0;
        int mboundView10Tint = 0;
        int mboundView11Tint = 0;
        int mboundView12Tint = 0;
        BeanDoctor model = mModel;

        // With a null model every field stays null and the level stays 0. All five stars are gray,
        // progress is 0, and each joined text carries the word "null" in place of the missing
        // fields.
        if ((dirtyFlags & 0x3L) != 0) {
            java.lang.String modelCongYeNianXian = null;
            java.lang.String modelHaoping = null;
            java.lang.String modelShanchang = null;
            java.lang.String modelCityString = null;
            java.lang.String modelBangzhuNum = null;
            java.lang.String modelProvinceString = null;
            int modelLevel = 0;

            if (model != null) {
                modelCongYeNianXian = model.getCong_ye_nian_xian();
                modelHaoping = model.getHaoping();
                modelLevel = model.getLevel();
                modelAvatar = model.getAvatar();
                modelShanchang = model.getShanchang();
                modelName = model.getName();
                modelCityString = model.getCity_string();
                modelBangzhuNum = model.getBangzhu_num();
                modelZhiwei = model.getZhiwei();
                modelProvinceString = model.getProvince_string();
            }

            // Java concatenation turns a null field into the text "null". A province of "A" and a
            // city of "B" give the diqu string followed by "A B".
            textView4Text = textView4.getResources().getString(R.string.diqu) + modelProvinceString + " " + modelCityString;
            textView11Text = textView11.getResources().getString(R.string.yibangzhu) + modelBangzhuNum
                    + textView11.getResources().getString(R.string.ren);
            textView10Text = textView10.getResources().getString(R.string.shanchang) + modelShanchang;
            // The years value comes first and the resource text follows, unlike the other lines,
            // which start with their label.
            superTextViewText = modelCongYeNianXian + superTextView.getResources().getString(R.string.nianjingyan);
            // For example, haoping "95" gives the haopinglv string followed by "95%".
            textView9Text = textView9.getResources().getString(R.string.haopinglv) + modelHaoping + "%";
            // parseInt takes only a whole decimal number. "95" gives 95, while "95.5", "" or null
            // throw NumberFormatException and the progress falls back to 0.
            try {
                modelHaopingInt = java.lang.Integer.parseInt(modelHaoping);
            } catch (java.lang.NumberFormatException e) {
                modelHaopingInt = 0;
            }

            // one star per level: stars above the doctor's level are drawn gray
            boolean modelLevelGt0 = (modelLevel) > (0);
            boolean modelLevelGt3 = (modelLevel) > (3);
            boolean modelLevelGt4 = (modelLevel) > (4);
            boolean modelLevelGt2 = (modelLevel) > (2);
            boolean modelLevelGt1 = (modelLevel) > (1);

            if (dirtyFlags != 0) {
                if (modelLevelGt0) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelLevelGt3) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelLevelGt4) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelLevelGt2) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelLevelGt1) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }

            // Each star compares the level with its own threshold. Level 3 turns mboundView12, 11
            // and 10 orange and leaves 9 and 8 gray. A level of 0 or below grays all five, and 5
            // or more colors all five.
            mboundView12Tint = modelLevelGt0 ? getColorFromResource(mboundView12, R.color.pro_orange)
                    : getColorFromResource(mboundView12, R.color.gray);
            mboundView9Tint = modelLevelGt3 ? getColorFromResource(mboundView9, R.color.pro_orange)
                    : getColorFromResource(mboundView9, R.color.gray);
            mboundView10Tint = modelLevelGt2 ? getColorFromResource(mboundView10, R.color.pro_orange)
                    : getColorFromResource(mboundView10, R.color.gray);
            mboundView8Tint = modelLevelGt4 ? getColorFromResource(mboundView8, R.color.pro_orange)
                    : getColorFromResource(mboundView8, R.color.gray);
            mboundView11Tint = modelLevelGt1 ? getColorFromResource(mboundView11, R.color.pro_orange)
                    : getColorFromResource(mboundView11, R.color.gray);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The avatar string, null when there is no model, is handed to
            // ImageBinding.bindImageresWithOal with the image view.
            ImageBinding.bindImageresWithOal(this.imageView5, modelAvatar);
            // Each computed color int goes to ImageBinding.superTint for its star view.
            ImageBinding.superTint(this.mboundView10, mboundView10Tint);
            ImageBinding.superTint(this.mboundView11, mboundView11Tint);
            ImageBinding.superTint(this.mboundView12, mboundView12Tint);
            ImageBinding.superTint(this.mboundView8, mboundView8Tint);
            ImageBinding.superTint(this.mboundView9, mboundView9Tint);
            // ProgressBar clamps the parsed value to its own range.
            this.progressBar.setProgress(modelHaopingInt);
            TextViewBindingAdapter.setText(this.superTextView, superTextViewText);
            TextViewBindingAdapter.setText(this.textView10, textView10Text);
            TextViewBindingAdapter.setText(this.textView11, textView11Text);
            TextViewBindingAdapter.setText(this.textView4, textView4Text);
            // Name and zhiwei are shown as they are, without a label, so null leaves the text
            // empty.
            TextViewBindingAdapter.setText(this.textView5, modelName);
            TextViewBindingAdapter.setText(this.textView8, modelZhiwei);
            TextViewBindingAdapter.setText(this.textView9, textView9Text);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change made inside the same BeanDoctor needs
        // another setModel or invalidateAll to reach the views.
        return false;
    }
}
