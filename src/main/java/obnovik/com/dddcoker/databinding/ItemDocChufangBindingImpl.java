/*
 * Fills the item_doc_chufang views from a BeanChufang. The constructor maps the layout's views
 * into a nine-slot array, clears their mapping tags and calls invalidateAll. setModel stores the
 * model and sets bit 0x1 in mDirtyFlags, invalidateAll replaces the flags with 0x2, and both
 * request a rebind. executeBindings takes and clears the flags under the object lock. If either
 * bit was set, it reads three model strings and then writes zhen_duan_fan_kui, a pay-time text and
 * colour, and a pay-status flag to the views in one final block.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.bean.BeanChufang;
import obnovik.com.libtools.base.ImageBinding;
import obnovik.com.libtools.shadow.CustomShaodwConstraintLayout;

public class ItemDocChufangBindingImpl extends ItemDocChufangBinding {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that have an id but no bound expression, each with its slot in the bindings
        // array. Slots 0 to 3 hold the root and the three views that receive values.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(obnovik.com.dddcoker.R.id.constraintLayout, 4);
        sViewsWithIds.put(obnovik.com.dddcoker.R.id.textView4, 5);
        sViewsWithIds.put(obnovik.com.dddcoker.R.id.textView10, 6);
        sViewsWithIds.put(obnovik.com.dddcoker.R.id.ivChufang, 7);
        sViewsWithIds.put(obnovik.com.dddcoker.R.id.textView76, 8);
    }
    @NonNull
    private final CustomShaodwConstraintLayout mboundView0;

    public ItemDocChufangBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, one for each index from 0 through 8, where 8 is the highest slot used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemDocChufangBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero local fields, so no observable part of the model is watched. Only setModel
        // and invalidateAll lead to a rebind.
        super(bindingComponent, root, 0
            , (android.support.constraint.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (com.coorchice.library.SuperTextView) bindings[3]
            );
        // The root is a CustomShaodwConstraintLayout, kept in a private field because the base
        // class has no handle for it.
        this.mboundView0 = (CustomShaodwConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find each bound view once the reference is held.
        this.mboundView0.setTag(null);
        this.textView11.setTag(null);
        this.textView17.setTag(null);
        this.tvGoPay.setTag(null);
        // Tags the root with this binding so that later lookups on the same view return this
        // object.
        setRootTag(root);
        // Sets the initial dirty bit so the views are filled on the first pass, even before a
        // model arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, which drops any pending 0x1. Nothing is lost, because
                // executeBindings treats both bits the same through its 0x3 test.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a pass is still due: one set by setModel or invalidateAll that
            // executeBindings has not yet consumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is handled. Any other id leaves the binding unchanged and returns false. A
        // non-null object that is not a BeanChufang throws ClassCastException at the cast.
        if (1 == variableId) {
            setModel((BeanChufang) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable BeanChufang Model) {
        // Stored before the dirty bit is raised, so the pass that consumes the bit reads this
        // model.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 1, the same id that setVariable routes here.
        notifyPropertyChanged(1);
        // Only schedules a pass. The views change when executeBindings runs, not when this call
        // returns.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags in one locked step. A setModel that arrives during this pass
        // raises a fresh bit and gets a pass of its own.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelZhen_duan_fan_kui = null;
        boolean modelChufang_pay_timeEquals = false;
        java.lang.String modelChufang_pay_status = null;
        java.lang.String modelChufang_pay_time = null;
        boolean modelChufang_pay_statusEquals = false;
        java.lang.String textView17Android = null;
        int textView17Color = 0;

        BeanChufang model = mModel;

        // The mask 0x3 covers both the model bit and the invalidate bit. With neither set, nothing
        // is read or written.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model, all three strings stay null, so both equals tests below come
                // out false.
                if (model != null) {
                    // read model.chufang_pay_status
                    modelChufang_pay_status = model.getChufang_pay_status();
                    // read model.chufang_pay_time
                    modelChufang_pay_time = model.getChufang_pay_time();
                    // read model.zhen_duan_fan_kui
                    modelZhen_duan_fan_kui = model.getZhen_duan_fan_kui();
                }


                // read model.chufang_pay_status.equals("")
                modelChufang_pay_statusEquals = (modelChufang_pay_status) != null ? modelChufang_pay_status.equals("") : false;
                // read model.chufang_pay_time.equals("")
                modelChufang_pay_timeEquals = (modelChufang_pay_time) != null ? modelChufang_pay_time.equals("") : false;
            // These bits only record, in the local copy, which branch of the pay-time test was
            // taken. They are never written back to mDirtyFlags.
            if((dirtyFlags & 0x3L) != 0) {
                if(modelChufang_pay_timeEquals) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }
                // read model.chufang_pay_time.equals("") ? @string/waitpay_for : @string/wait_pay_ok
                textView17Android = ((modelChufang_pay_timeEquals) ? (textView17.getResources().getString(R.string.waitpay_for)) : (textView17.getResources().getString(R.string.wait_pay_ok)));
                // read model.chufang_pay_time.equals("") ? @color/pro_red : @color/text_blue
                textView17Color = ((modelChufang_pay_timeEquals) ? (getColorFromResource(textView17, R.color.pro_red)) : (getColorFromResource(textView17, R.color.text_blue)));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Every value is computed before this block, so the four view updates happen together.
            // A null model passes null text to textView11.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView11, modelZhen_duan_fan_kui);
            // Example: a chufang_pay_time of "" gives the waitpay_for string in pro_red. Any other
            // value, including null, gives wait_pay_ok in text_blue.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView17, textView17Android);
            this.textView17.setTextColor(textView17Color);
            // Passes true only when chufang_pay_status is exactly the empty string; null or any
            // other value passes false. ImageBinding.setVisibive decides what that flag does to
            // tvGoPay.
            ImageBinding.setVisibive(this.tvGoPay, modelChufang_pay_statusEquals);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
