/*
 * Binds one BeanTalk to a list row. It fills four text views from the model's content, nickname,
 * time and unread count, and sets three view flags from two tests: whether the unread count is
 * nonzero and whether the username is exactly "admin". setModel and invalidateAll only mark
 * mDirtyFlags and ask for a rebind. The later executeBindings pass reads and clears those flags
 * under this object's lock, then writes every value to the views in one go. Slot numbers used by
 * mapBindings, sViewsWithIds and the constructor must agree.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.bean.BeanTalk;
import obnovik.com.libtools.base.ImageBinding;

public class ItemTalklistBindingImpl extends ItemTalklistBinding {

    /**
     * Null because this row maps no included layouts.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Holds views that have an id but no binding expression: imageView15 is fetched into slot
        // 7, which the constructor passes up as the ImageView.
        final android.util.SparseIntArray sViewsWithIds_ = new android.util.SparseIntArray();
        sViewsWithIds_.put(R.id.imageView15, 7);
        sViewsWithIds = sViewsWithIds_;
    }

    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
    private final com.coorchice.library.SuperTextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView6;

    // 0x1: model changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    /**
     * The array has 8 slots, 0 to 7. A new bound view needs both a larger count and a matching
     * index in the constructor.
     */
    public ItemTalklistBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ItemTalklistBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
        );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // The root keeps its layout tag string, while each other bound view has its tag replaced
        // by null.
        this.mboundView0.setTag("layout/item_talklist_0");
        this.mboundView1 = (com.coorchice.library.SuperTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.textView72.setTag(null);
        this.textView73.setTag(null);
        this.textView74.setTag(null);
        this.textView75.setTag(null);
        // setRootTag stores this binding on the root. invalidateAll then replaces the initial -1
        // with 0x2, so a first pass runs even if setModel is never called.
        setRootTag(root);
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
            // A bit set by setModel or invalidateAll counts as pending until executeBindings
            // zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is accepted, and any other id returns false with the model untouched.
        // A value for id 1 that is not a BeanTalk makes the cast throw ClassCastException.
        if (1 == variableId) {
            setModel((BeanTalk) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable BeanTalk Model) {
        this.mModel = Model;
        synchronized (this) {
            // OR rather than assignment, so a pending 0x2 from the constructor survives a setModel
            // made before the first pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setModel that arrives while views are being
        // written sets a fresh bit and gets its own pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelUnreadToString = null;
        java.lang.String modelContent = null;
        java.lang.String modelTime = null;
        java.lang.String modelUsername = null;
        java.lang.String modelNickname = null;
        boolean modelUnreadNotZero = false;
        boolean modelUsernameEqualsStringAdmin = false;
        boolean modelUsernameNotAdmin = false;
        BeanTalk model = mModel;
        int modelUnread = 0;

        // The mask 0x3 covers both a model change and a full rebind; with neither bit set, no view
        // is touched.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null model every string stays null and unread stays 0. The badge text becomes
            // "0", its flag is false, and the row counts as non-admin.
            if (model != null) {
                modelUnread = model.getUnread();
                modelContent = model.getContent();
                modelTime = model.getTime();
                modelUsername = model.getUsername();
                modelNickname = model.getNickname();
            }

            // For example, an unread count of 3 gives the text "3", and 0 gives "0".
            modelUnreadToString = java.lang.String.valueOf(modelUnread);

            boolean modelUnreadEqualsZero = ((modelUnread) == (0));

            if (dirtyFlags != 0) {
                if (modelUnreadEqualsZero) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // This is an exact, case-sensitive match: "Admin" or " admin" counts as non-admin, and
            // a null username short-circuits to false.
            modelUsernameEqualsStringAdmin = (modelUsername != null) && (modelUsername.equals("admin"));
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelUsernameEqualsStringAdmin) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }

            // the unread badge shows only with unread messages; admin rows show mboundView6 instead of textView75
            modelUnreadNotZero = !modelUnreadEqualsZero;
            modelUsernameNotAdmin = !modelUsernameEqualsStringAdmin;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Each flag is passed to ImageBinding.setVisibive. mboundView6 and textView75 always
            // receive opposite values.
            ImageBinding.setVisibive(this.mboundView1, modelUnreadNotZero);
            TextViewBindingAdapter.setText(this.mboundView1, modelUnreadToString);
            ImageBinding.setVisibive(this.mboundView6, modelUsernameEqualsStringAdmin);
            TextViewBindingAdapter.setText(this.textView72, modelContent);
            TextViewBindingAdapter.setText(this.textView73, modelNickname);
            TextViewBindingAdapter.setText(this.textView74, modelTime);
            ImageBinding.setVisibive(this.textView75, modelUsernameNotAdmin);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes a count of 0), so nothing
        // here triggers a rebind. A change made inside the same BeanTalk reaches the row only
        // after another setModel or invalidateAll.
        return false;
    }
}
