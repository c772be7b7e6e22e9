/*
 * Binds a BeanZhangdan model to the item_user_zhangdan row, writing text into four of the five
 * TextViews held by ItemUserZhangdanBinding. Dirty bits live in mDirtyFlags and are guarded by the
 * instance lock. setModel marks bit 0x1, invalidateAll replaces the bits with 0x2, and each then
 * calls requestRebind. executeBindings takes and clears the bits, builds a joined time and
 * pay-type text, a fee sentence and a colour chosen by the sign of num, and writes them all in one
 * pass.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import obnovik.com.dddcoker.R;

public class ItemUserZhangdanBindingImpl extends ItemUserZhangdanBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // textView71 gets slot 5 by id lookup; it is stored in the parent but receives no value
        // from the model.
        sViewsWithIds.put(R.id.textView71, 5);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public ItemUserZhangdanBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 holds the root ConstraintLayout and 1 to 5 hold text views, all filled by
        // mapBindings before the private constructor runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemUserZhangdanBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2, 4, 1, 3 and 5 become textView63, textView67, textView69, textView70 and
        // textView71, following the parent constructor's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView63.setTag(null);
        this.textView67.setTag(null);
        this.textView69.setTag(null);
        this.textView70.setTag(null);
        setRootTag(root);
        // Schedules a first pass at once, so the views are filled even if setModel is never
        // called, in which case they show text derived from a null model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment, so any model bit already pending is folded into this one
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
        // Only variable id 1 is accepted; a wrong id returns false, and a wrong value type throws
        // ClassCastException.
        if (1 == variableId) {
            setModel((obnovik.com.dddcoker.user.bean.BeanZhangdan) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable obnovik.com.dddcoker.user.bean.BeanZhangdan Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners see property id 1 change before the rebind is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so this never triggers a rebind; a changed bean needs
        // another setModel call.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the bits in one locked step lets a concurrent setModel set a new
            // bit that triggers its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        obnovik.com.dddcoker.user.bean.BeanZhangdan model = mModel;
        java.lang.String modelNum = null;
        java.lang.String modelDes = null;
        boolean modelShow = false;
        java.lang.String timeAndPayType = null;
        java.lang.String feeText = null;
        int numColor = 0;

        // Mask 0x3 covers the model bit and the invalidateAll bit; when neither is set, nothing is
        // read or written.
        if ((dirtyFlags & 0x3L) != 0) {
            java.lang.String modelAddTime = null;
            java.lang.String modelPayType = null;
            java.lang.String modelChoucheng = null;
            if (model != null) {
                // read model.show
                modelShow = model.getShow();
                // read model.add_time
                modelAddTime = model.getAdd_time();
                // read model.num
                modelNum = model.getNum();
                // read model.pay_type
                modelPayType = model.getPay_type();
                // read model.des
                modelDes = model.getDes();
                // read model.choucheng
                modelChoucheng = model.getChoucheng();
            }

            double numDouble = 0.0;
            if (modelNum != null) {
                try {
                    // For example, "7" gives 7.0 and a positive result; null, "" or "x" fall back
                    // to 0.0 through the default or the caught NumberFormatException.
                    numDouble = java.lang.Double.parseDouble(modelNum);
                } catch (java.lang.NumberFormatException e) {
                    numDouble = 0.0;
                }
            }
            // No separator is inserted, and a null model produces "nullnull".
            timeAndPayType = (modelAddTime) + (modelPayType);
            boolean numPositive = numDouble > 0.0;
            // Resources are read through textView67; a null choucheng appears as "null" between
            // the shouqu and yuanfuwufei strings.
            feeText = ((this.textView67.getResources().getString(R.string.shouqu)) + (modelChoucheng)) + (this.textView67.getResources().getString(R.string.yuanfuwufei));
            if ((dirtyFlags & 0x3L) != 0) {
                if (numPositive) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            // Example: num "3.2" gives pro_red, while "0" or "-1" gives text_blue_deep.
            numColor = numPositive ? getColorFromResource(this.textView70, R.color.pro_red) : getColorFromResource(this.textView70, R.color.text_blue_deep);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.textView63, timeAndPayType);
            obnovik.com.libtools.base.ImageBinding.setVisibive(this.textView67, modelShow);
            TextViewBindingAdapter.setText(this.textView67, feeText);
            TextViewBindingAdapter.setText(this.textView69, modelDes);
            // The unparsed num string is displayed, so its text and its colour can disagree for
            // unparsable input.
            TextViewBindingAdapter.setText(this.textView70, modelNum);
            this.textView70.setTextColor(numColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
        flag 2 (0x4L): num > 0 ? @color/pro_red : @color/text_blue_deep
        flag 3 (0x8L): num > 0 ? @color/pro_red : @color/text_blue_deep
    flag mapping end*/
}
