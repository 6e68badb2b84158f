/*
 * Stand-in for co.lujun.androidtagview, which no registry here serves: one tag, its text and a
 * cross. Tapping the text reports a(position, text), a long press c(position, text), and tapping
 * the cross onTagCrossClick(position).
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library's TagView, a View that draws its tag itself, this stub is a LinearLayout
 * holding two TextViews.
 */
public class TagView extends LinearLayout {

    public interface OnTagClickListener {
        void a(int position, String text);

        void onTagCrossClick(int position);

        void c(int position, String text);
    }

    public final TextView text;
    public final TextView cross;

    public TagView(Context context, final int position, final String tag, final TagContainerLayout container) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.rgb(0x33, 0x33, 0x66));
        setPadding(24, 8, 8, 8);
        text = new TextView(context);
        text.setText(tag);
        text.setTextColor(Color.WHITE);
        cross = new TextView(context);
        cross.setText(" \u2715 ");
        cross.setTextColor(Color.rgb(0xFF, 0xCC, 0x66));
        addView(text);
        addView(cross);
        text.setOnClickListener(v -> {
            if (container.listener != null) {
                container.listener.a(position, tag);
            }
        });
        text.setOnLongClickListener(v -> {
            if (container.listener != null) {
                container.listener.c(position, tag);
            }
            return true;
        });
        cross.setOnClickListener(v -> {
            if (container.listener != null) {
                container.listener.onTagCrossClick(position);
            }
        });
    }
}
