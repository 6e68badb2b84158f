/*
 * Stand-in for co.lujun.androidtagview, which no registry here serves: a container that shows
 * one TagView per name, in the given order.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

public class TagContainerLayout extends LinearLayout {

    TagView.OnTagClickListener listener;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            addView(new TagView(getContext(), i, tags.get(i), this));
        }
    }

    /** Picks the tags' colour theme; the stand-in draws every tag in one plain style. */
    public void setTheme(int theme) {
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }
}
