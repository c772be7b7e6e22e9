/*
 * ListView adapter driven by data binding. getView either reuses the binding attached to the
 * recycled row or inflates layoutId afresh. It then sets the item at that position as the layout's
 * model variable and applies it immediately.
 */
package obnovik.com.libtools.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import obnovik.com.libtools.BR;

/**
 * 通用的 databinding ListView 适配器: 布局的变量 model 绑定列表的每一项
 */
public class AdapterListView<T> extends BaseAdapter {
    private final Context context;
    private final ArrayList<T> list;
    private final int layoutId;

    public AdapterListView(Context context, ArrayList<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it changes whenever items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getBinding returns null when convertView isn't a data-binding root; the row is then
        // inflated rather than reused.
        ViewDataBinding binding = convertView == null ? null : DataBindingUtil.getBinding(convertView);
        if (binding == null) binding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, parent, false);
        binding.setVariable(BR.model, getItem(position));
        // Without this call, the values would be applied only at the next frame, and the row could
        // be measured and drawn with the previous item's data.
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
