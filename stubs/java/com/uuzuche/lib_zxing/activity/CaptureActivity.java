// Stand-in for lib_zxing's CaptureActivity (the camera QR scanner, a device): the scanned text is typed in;
// 确定 returns RESULT_SUCCESS with the text, or RESULT_FAILED when nothing was read.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * (ZXingLibrary.metrics != null ? ZXingLibrary.metrics.density : getResources().getDisplayMetrics().density));
        root.setPadding(pad, pad, pad, pad);
        final EditText code = new EditText(this);
        code.setHint("二维码内容");
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            String text = code.getText().toString().trim();
            Bundle b = new Bundle();
            b.putInt(CodeUtils.RESULT_TYPE, text.isEmpty() ? CodeUtils.RESULT_FAILED : CodeUtils.RESULT_SUCCESS);
            b.putString(CodeUtils.RESULT_STRING, text);
            setResult(RESULT_OK, new Intent().putExtras(b));
            finish();
        });
        root.addView(code);
        root.addView(ok);
        setContentView(root);
    }
}
