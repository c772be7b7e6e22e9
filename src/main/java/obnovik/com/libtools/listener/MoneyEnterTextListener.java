/*
 * TextWatcher for amount fields. After each edit, afterTextChanged rebuilds the text one character
 * at a time. When the result differs, it replaces the whole Editable and moves the cursor to the
 * end.
 */
package obnovik.com.libtools.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入限制: 只有数字和一个小数点, 最多两位小数, 不以多余的0开头
 */
public class MoneyEnterTextListener implements TextWatcher {
    private final EditText editText;

    public MoneyEnterTextListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        StringBuilder out = new StringBuilder();
        boolean dot = false;
        int decimals = 0;
        // Trace for "00.123": "0", then the second '0' replaces the lone zero ("0"), then "0.",
        // "0.1", "0.12", and the '3' is dropped. ".5" becomes "0.5" and "05" becomes "5". Letters,
        // signs and a second dot are dropped.
        for (char c : text.toCharArray()) {
            if (c == '.') {
                if (dot) continue;
                dot = true;
                if (out.length() == 0) out.append('0');
                out.append(c);
            } else if (c >= '0' && c <= '9') {
                if (dot) {
                    if (decimals == 2) continue;
                    decimals++;
                } else if (out.length() == 1 && out.charAt(0) == '0') {
                    out.setLength(0);
                }
                out.append(c);
            }
        }
        // replace triggers this watcher again. On that second pass the text is already clean and
        // equal, so the recursion stops there.
        if (!out.toString().equals(text)) {
            s.replace(0, s.length(), out);
            editText.setSelection(s.length());
        }
    }
}
