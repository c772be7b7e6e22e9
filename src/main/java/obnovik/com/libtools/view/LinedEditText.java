/*
 * Paints a background color and light grey ruled lines across the whole field, then draws the text
 * over them.
 */
package obnovik.com.libtools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * EditText that draws horizontal ruled lines behind its text.
 */
public class LinedEditText extends AppCompatEditText {
    private Paint linePaint = new Paint();
    private int paperColor;

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#e5e5e5"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(paperColor);
        int count = getLineCount();
        Paint paint = linePaint;
        int height = getHeight();
        int lineHeight = getLineHeight();
        // Fill the whole view with lines, even past the last line of text
        int count2 = height / lineHeight + 1;
        // Keeps the larger count, so long text still gets one rule per text line. For example, a
        // height of 500 and a line height of 40 give 13 rules.
        if (count < count2) {
            count = count2;
        }
        // Each loop pass adds one line height before drawing, so the first rule sits one line
        // height below the top padding, raised by 10 dp.
        int baseline = getCompoundPaddingTop() - ConvertUtils.dp2px(10);
        for (int i = 0; i < count; i++) {
            baseline += lineHeight;
            canvas.drawLine(0, baseline, getRight(), baseline, paint);
            canvas.save();
        }
        // The text is drawn after the rules so it appears on top of them.
        super.onDraw(canvas);
        canvas.restore();
    }
}
