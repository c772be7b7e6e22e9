/*
 * Screen base class. onCreate runs initFirst, then builds a vertical root with a 48dp title bar
 * above the bindLayout() content, which fills the remaining height. It sets that root as the
 * content view and only then calls initView, so views can be found only from initView on. The
 * title bar becomes visible through setMTitle or setRight. The class also offers an opt-in
 * press-back-twice exit and dismisses registered popups in onDestroy.
 */
package obnovik.com.libtools.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvaro.android.network.NetworkUtil;

import java.util.ArrayList;

import obnovik.com.libtools.util.ToastUtil;

/**
 * Activity基类: 标题栏(返回/标题/右侧按钮, 未设置标题时隐藏) + bindLayout() 的内容
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set at the start of onCreate; it is null before that.
     */
    public AppCompatActivity mContext;
    /**
     * Popups added to this list are dismissed, if showing, and the list is cleared in onDestroy.
     */
    public ArrayList<PopupWindow> mArrayPopwindow = new ArrayList<>();
    private View titleBar;
    private TextView tvTitle;
    private TextView tvRight;
    private boolean doubleExit;
    /**
     * Starts at 0, so the first back press always counts as "too long ago" and shows the toast.
     */
    private long lastBackTime;

    public abstract int bindLayout();

    public void initFirst() {
    }

    public void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // initFirst runs before setContentView, so no view of the layout exists yet.
        initFirst();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar = createTitleBar(), new LinearLayout.LayoutParams(-1, dp(48)));
        // The content is inflated against root without being attached. This gives it
        // LinearLayout.LayoutParams, which makes the cast on the next line valid.
        View content = getLayoutInflater().inflate(bindLayout(), root, false);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
        // Full width with height 0 and weight 1 makes the content take the height left below the
        // bar. For example, an 800px-tall root with a 96px bar leaves 704px for the content.
        lp.width = -1;
        lp.height = 0;
        lp.weight = 1;
        root.addView(content, lp);
        setContentView(root);
        initView();
    }

    private View createTitleBar() {
        TypedValue value = new TypedValue();
        // resolveAttribute follows references, so value.data holds the theme's primary colour.
        // When the theme has no colorPrimary, the fixed blue is used instead.
        boolean hasPrimary = getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true);
        FrameLayout bar = new FrameLayout(this);
        bar.setBackgroundColor(hasPrimary ? value.data : 0xFF2A7DE1);
        bar.setVisibility(View.GONE);
        ImageView back = new ImageView(this);
        back.setImageDrawable(ContextCompat.getDrawable(this, android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material));
        back.setColorFilter(Color.WHITE);
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setOnClickListener(v -> finish());
        bar.addView(back, new FrameLayout.LayoutParams(dp(48), -1, Gravity.START));
        tvTitle = text(17);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Equal 56dp padding on both sides keeps the title clear of the 48dp back button and
        // centred in the bar.
        tvTitle.setPadding(dp(56), 0, dp(56), 0);
        bar.addView(tvTitle, new FrameLayout.LayoutParams(-2, -1, Gravity.CENTER));
        tvRight = text(15);
        tvRight.setPadding(dp(16), 0, dp(16), 0);
        tvRight.setVisibility(View.GONE);
        bar.addView(tvRight, new FrameLayout.LayoutParams(-2, -1, Gravity.END));
        return bar;
    }

    private TextView text(int sp) {
        TextView tv = new TextView(this);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * The + 0.5 makes the cast round to nearest. For example, 48dp at density 1.33 gives 63.84 +
     * 0.5 = 64.34, which becomes 64px.
     */
    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public String getMTitle() {
        // tvTitle exists only after onCreate has built the bar.
        return tvTitle.getText().toString();
    }

    public void setMTitle(String title) {
        tvTitle.setText(title);
        titleBar.setVisibility(View.VISIBLE);
    }

    public void setRight(String text, View.OnClickListener listener) {
        tvRight.setText(text);
        tvRight.setOnClickListener(listener);
        tvRight.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
    }

    public void setDoubleExit(boolean doubleExit) {
        this.doubleExit = doubleExit;
    }

    public int mGetColor(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    public void mStartActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void mStartActivityTakeString(Class<?> cls, String[] keys, String... values) {
        Intent intent = new Intent(this, cls);
        // Keys and values are paired by index up to the shorter of the two arrays; extra keys or
        // values are ignored.
        for (int i = 0; i < keys.length && i < values.length; i++) intent.putExtra(keys[i], values[i]);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a first press at 10000 ms shows the toast, and a second press at 11500 ms (1500
        // ≤ 2000) finishes the activity. A later press at 14000 ms shows the toast again. Both
        // cases consume the key.
        if (doubleExit && keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            if (now - lastBackTime > 2000) {
                lastBackTime = now;
                ToastUtil.showToast(this, "再按一次退出程序");
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Popups are dismissed before super.onDestroy, while the activity's window still exists.
        for (PopupWindow pop : mArrayPopwindow) {
            if (pop.isShowing()) pop.dismiss();
        }
        mArrayPopwindow.clear();
        NetworkUtil.disponseNetwork(this);
        super.onDestroy();
    }
}
