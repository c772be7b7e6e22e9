/*
 * RecyclerView adapter driven by data binding. onCreateViewHolder inflates layoutId into a Holder
 * that keeps the binding. onBindViewHolder sets the item as the model variable and then runs the
 * optional ViewDecoration on the row. Each convenience constructor sets one optional extra: a
 * decoration, a whole-row click callback, or fixed layout params.
 */
package obnovik.com.libtools.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

import obnovik.com.libtools.BR;

/**
 * 通用的 databinding RecyclerView 适配器: 布局的变量 model 绑定列表的每一项
 */
public class AdapterRec<T> extends RecyclerView.Adapter<AdapterRec.Holder> {
    private final Context context;
    private final ArrayList<T> list;
    private final int layoutId;
    private ViewDecoration decoration;
    private OnItemClickRecycler onItemClick;
    private ViewGroup.LayoutParams layoutParams;

    public AdapterRec(Context context, ArrayList<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    /**
     * Each overload chains to the base constructor and sets only its own extra, so at most one of
     * decoration, onItemClick or layoutParams is non-null.
     */
    public AdapterRec(Context context, ArrayList<T> list, int layoutId, ViewDecoration decoration) {
        this(context, list, layoutId);
        this.decoration = decoration;
    }

    public AdapterRec(Context context, ArrayList<T> list, int layoutId, OnItemClickRecycler onItemClick) {
        this(context, list, layoutId);
        this.onItemClick = onItemClick;
    }

    public AdapterRec(Context context, ArrayList<T> list, int layoutId, ViewGroup.LayoutParams layoutParams) {
        this(context, list, layoutId);
        this.layoutParams = layoutParams;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, parent, false);
        // The given params are copied into RecyclerView.LayoutParams, the type RecyclerView
        // expects on its children.
        if (layoutParams != null) binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(layoutParams));
        Holder holder = new Holder(binding);
        if (onItemClick != null) binding.getRoot().setOnClickListener(v -> {
            // The position is read at click time, not captured at creation time, so it stays
            // correct after items move. NO_POSITION (-1) is skipped; that happens while the holder
            // is being removed or is waiting for a layout pass.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) onItemClick.onClick(position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.binding.setVariable(BR.model, list.get(position));
        holder.binding.executePendingBindings();
        // The decoration runs after executePendingBindings, so whatever it sets on the views
        // overrides the values from the binding.
        if (decoration != null) decoration.decoration(holder.binding.getRoot(), position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        public Holder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
