/*
 * Typed binding for item_comment that exposes six views of a comment row as public final fields,
 * alongside an observable BeanComment model. The constructor fills those fields from views the
 * subclass has already located, so callers can reach the views directly. The inflate and bind
 * overloads route through DataBindingUtil with R.layout.item_comment, using the default binding
 * component when none is given. setModel is left to the subclass, which performs the actual view
 * updates.
 */
package obnovik.com.dddcoker.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;

import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.bean.BeanComment;

@SuppressWarnings("unchecked")
public abstract class ItemCommentBinding extends ViewDataBinding {
    /**
     * These view references are fixed for the life of the binding; the subclass passes them in
     * from its bindings array in constructor order.
     */
    @NonNull
    public final ImageView imageView6;
    @NonNull
    public final SuperTextView superTextView2;
    @NonNull
    public final TextView textView77;
    @NonNull
    public final TextView textView80;
    @NonNull
    public final TextView textView82;
    @NonNull
    public final TextView textView83;
    /**
     * Null until setModel is called; getModel returns it as is.
     */
    @Bindable
    protected BeanComment mModel;

    /**
     * Argument order matters: the subclass passes bindings slots 1, 4, 2, 3, 5 and 6 to these
     * parameters, in that order.
     */
    protected ItemCommentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView imageView6, SuperTextView superTextView2, TextView textView77, TextView textView80, TextView textView82, TextView textView83) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView6 = imageView6;
        this.superTextView2 = superTextView2;
        this.textView77 = textView77;
        this.textView80 = textView80;
        this.textView82 = textView82;
        this.textView83 = textView83;
    }

    @Nullable
    public BeanComment getModel() {
        return mModel;
    }

    public abstract void setModel(@Nullable BeanComment model);

    @NonNull
    public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the inflated row is added to root; otherwise root only
        // supplies layout parameters.
        return (ItemCommentBinding)DataBindingUtil.<ItemCommentBinding>inflate(inflater, R.layout.item_comment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (ItemCommentBinding)DataBindingUtil.<ItemCommentBinding>inflate(inflater, R.layout.item_comment, null, false, bindingComponent);
    }
    public static ItemCommentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemCommentBinding bind(@NonNull View view,     @Nullable DataBindingComponent bindingComponent) {
        // The layout id lets the base class pick the binding class that matches an item_comment
        // view.
        return (ItemCommentBinding)bind(bindingComponent, view, R.layout.item_comment);
    }
}
