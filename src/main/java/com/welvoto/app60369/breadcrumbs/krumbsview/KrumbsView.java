package com.welvoto.app60369.breadcrumbs.krumbsview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.welvoto.app60369.breadcrumbs.model.Krumb;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A breadcrumb trail: the crumbs in a row, each after the separator, the last one being the
 * current place. Tapping the crumb before the current one calls the previous-item listener.
 */
public class KrumbsView extends LinearLayout {

    /** The crumbs, first to last. */
    public final List<Krumb> items = new ArrayList<>();

    private Function0<Unit> onPreviousItemClickListener;
    private Typeface typeface;
    private int separatorIcon;
    private Integer separatorTintColor;
    private Integer previousItemTextColor;

    public KrumbsView(Context context) {
        this(context, null);
    }

    public KrumbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public int getSize() {
        return items.size();
    }

    public void addItem(Krumb krumb) {
        items.add(krumb);
        showItems();
    }

    public void removeLastItem() {
        if (!items.isEmpty()) {
            items.remove(items.size() - 1);
        }
        showItems();
    }

    public void removeAllItems() {
        items.clear();
        showItems();
    }

    public void setOnPreviousItemClickListener(Function0<Unit> listener) {
        onPreviousItemClickListener = listener;
    }

    /** Sets the font of the crumbs from a font file in the assets, e.g. "fonts/x.ttf". */
    public void setTypeface(String assetPath) {
        typeface = Typeface.createFromAsset(getContext().getAssets(), assetPath);
        showItems();
    }

    /** Sets the drawable shown between two crumbs. */
    public void setSeparatorIcon(int drawableRes) {
        separatorIcon = drawableRes;
        showItems();
    }

    /** Tints the separator with this colour resource. */
    public void setSeparatorTintColor(@ColorRes int colorRes) {
        separatorTintColor = ContextCompat.getColor(getContext(), colorRes);
        showItems();
    }

    /** Colours the text of the crumbs before the current one with this colour resource. */
    public void setPreviousItemTextColor(@ColorRes int colorRes) {
        previousItemTextColor = ContextCompat.getColor(getContext(), colorRes);
        showItems();
    }

    /** Lays the crumbs out again from items. */
    private void showItems() {
        removeAllViews();
        int last = items.size() - 1;
        for (int i = 0; i <= last; i++) {
            if (i > 0) {
                addView(createSeparator());
            }
            TextView text = new TextView(getContext());
            text.setText(items.get(i).getTitle());
            text.setMaxLines(1);
            if (typeface != null) {
                text.setTypeface(typeface);
            }
            if (i < last && previousItemTextColor != null) {
                text.setTextColor(previousItemTextColor);
            }
            if (i == last - 1) {
                text.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onPreviousItemClickListener != null) {
                            onPreviousItemClickListener.invoke();
                        }
                    }
                });
            }
            addView(text);
        }
    }

    /** The separator icon, or a "›" when no icon was set. */
    private View createSeparator() {
        int padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        if (separatorIcon == 0) {
            TextView text = new TextView(getContext());
            text.setText("\u203A");
            text.setPadding(padding, 0, padding, 0);
            if (separatorTintColor != null) {
                text.setTextColor(separatorTintColor);
            }
            return text;
        }
        ImageView image = new ImageView(getContext());
        image.setImageResource(separatorIcon);
        image.setPadding(padding, 0, padding, 0);
        if (separatorTintColor != null) {
            image.setColorFilter(separatorTintColor, PorterDuff.Mode.SRC_IN);
        }
        return image;
    }
}
