/*
 * Fragment base class with the same colour and start-activity helpers as BaseActivity. The layout
 * is inflated unattached in onCreateView, and the view is first available in initView.
 */
package obnovik.com.libtools.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvaro.android.network.NetworkUtil;

/**
 * Fragment基类: getResId() 的布局, initFirst() 在加载布局前, initView() 在布局创建后
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getResId();

    public void initFirst() {
    }

    public void initView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initFirst();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /** 返回键交给当前页处理, 处理了返回true */
    public boolean onKeyDown(int keyCode) {
        // The default leaves every key unhandled.
        return false;
    }

    public int mGetColor(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    public void mStartActivity(Class<?> cls) {
        startActivity(new Intent(getContext(), cls));
    }

    public void mStartActivityTakeString(Class<?> cls, String[] keys, String... values) {
        Intent intent = new Intent(getContext(), cls);
        // Keys and values are paired by index up to the shorter array.
        for (int i = 0; i < keys.length && i < values.length; i++) intent.putExtra(keys[i], values[i]);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        NetworkUtil.disponseNetwork(this);
        super.onDestroy();
    }
}
