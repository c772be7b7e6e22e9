/*
 * Concrete binding for item_comment that fills a comment row from a BeanComment and its nested
 * BeanUser: an avatar image, a coloured label, the user's name, the add time and the description.
 * setModel and invalidateAll mark dirty bits and request a rebind. executeBindings takes and
 * clears the bits under the lock, reads every field once, and writes them all to the views in one
 * pass.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;

import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.bean.BeanComment;
import obnovik.com.dddcoker.publish.bean.BeanUser;
import obnovik.com.libtools.base.ImageBinding;

public class ItemCommentBindingImpl extends ItemCommentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps view id textView83 to slot 6 so that mapBindings places it there; it is the only
        // view found by id rather than by binding tag.
        sViewsWithIds.put(R.id.textView83, 6);
    }
    /**
     * Every bit is set at first; 0x1 marks a model change and 0x2 a full refresh, and the
     * constructor narrows the value to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemCommentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0 and the six views handed to the base constructor at 1 through
        // 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemCommentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (SuperTextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            );
        // The tagged views have their binding tags cleared; textView83 is not retagged because it
        // was found by id, not by tag.
        this.imageView6.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.superTextView2.setTag(null);
        this.textView77.setTag(null);
        this.textView80.setTag(null);
        this.textView82.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any pending model bit; executeBindings
                // handles both bits through the 0x3 mask.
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
        // variable id 1 is "model"
        if (1 == variableId) {
            // A variable that is not a BeanComment throws ClassCastException here.
            setModel((BeanComment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable BeanComment Model) {
        this.mModel = Model;
        synchronized(this) {
            // Set under the lock because executeBindings reads and resets the flags in a single
            // synchronized step.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags within the same lock means a setModel that arrives during binding
            // schedules another pass.
            mDirtyFlags = 0;
        }
        BeanComment Model = mModel;
        String superTextView2Androidtext = null;
        String modelUserDataName = null;
        String modelUserDataAvatar = null;
        String modelAdd_time = null;
        BeanUser modelUserData = null;
        String modelStr = null;
        String modelStrColor = null;
        String modelDes = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null comment leaves every string and the nested user null, so all five bound
                // views are written with null.
                if (Model != null) {
                    // read model.user_data
                    modelUserData = Model.getUser_data();
                    // read model.str
                    modelStr = Model.getStr();
                    // read model.add_time
                    modelAdd_time = Model.getAdd_time();
                    // read model.strColor
                    modelStrColor = Model.getStrColor();
                    // read model.des
                    modelDes = Model.getDes();
                }


                // The label text comes straight from model.str; the colour for the same view comes
                // separately from strColor.
                superTextView2Androidtext = modelStr;


                // A comment without user_data still binds its own fields; only the name and the
                // avatar stay null.
                if (modelUserData != null) {
                    // read model.user_data.name
                    modelUserDataName = modelUserData.getName();
                    // read model.user_data.avatar
                    modelUserDataAvatar = modelUserData.getAvatar();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Passes the avatar string, possibly null, to ImageBinding.bindImageresWithOal for the
            // image view.
            ImageBinding.bindImageresWithOal(this.imageView6, modelUserDataAvatar);
            // The colour is applied before the text; both calls target superTextView2.
            ImageBinding.bindSuperTextViewColor(this.superTextView2, modelStrColor);
            TextViewBindingAdapter.setText(this.superTextView2, superTextView2Androidtext);
            TextViewBindingAdapter.setText(this.textView77, modelUserDataName);
            TextViewBindingAdapter.setText(this.textView80, modelAdd_time);
            TextViewBindingAdapter.setText(this.textView82, modelDes);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }
}
