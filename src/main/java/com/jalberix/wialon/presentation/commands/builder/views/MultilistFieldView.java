/*
 * Multi-choice field of the command form. onSetValues rebuilds a vertical list of check boxes from
 * the JSON values; each box shows the displayed text and carries the param as its tag. getValue
 * joins the params of the checked boxes with commas in list order. prepareValue passes that string
 * to the listener at once.
 */
package com.jalberix.wialon.presentation.commands.builder.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.Ui_utilsKt;

import java.util.List;

public class MultilistFieldView extends FieldView {

    /**
     * When no label is longer than SHORT_MODE_COUNT characters, the list is narrowed to screen
     * width / SCREEN_WIDTH_FACTOR; each check box is ITEM_HEIGHT dp tall.
     */
    private static final float SCREEN_WIDTH_FACTOR = 2.5f;
    private static final int ITEM_HEIGHT = 48;
    private static final int SHORT_MODE_COUNT = 7;

    private LinearLayout multilist;

    public MultilistFieldView(Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {
        multilist = new LinearLayout(context);
        multilist.setOrientation(VERTICAL);
        multilist.setDividerDrawable(getResources().getDrawable(R.drawable.ic_divider));
        // Dividers are drawn only between items, not at the ends.
        multilist.setShowDividers(SHOW_DIVIDER_MIDDLE);
        addView(multilist, 0, createDefaultLParams());
    }

    @Override
    public void onSetValues(String json) {
        List<Value> values = FormUtils.INSTANCE.getValuesFromJson(json);
        // Old boxes are removed first, so repeated calls do not stack items.
        multilist.removeAllViews();
        // Example: labels "On" and "Off" (7 characters or fewer) narrow the list to screen width /
        // 2.5; any label of 8 or more characters keeps the width already set.
        if (!isMatchParentMode(values))
            multilist.getLayoutParams().width = (int) (Ui_utilsKt.getScreenWidth() / SCREEN_WIDTH_FACTOR);
        for (Value value : values) {
            multilist.addView(createCheckBox(value));
        }
    }

    private boolean isMatchParentMode(List<Value> values) {
        for (Value value : values) {
            if (value.displayed.length() > SHORT_MODE_COUNT)
                return true;
        }
        return false;
    }

    private CheckBox createCheckBox(Value value) {
        int itemHeight = Ui_utilsKt.dpToPx(ITEM_HEIGHT);
        CheckBox checkBox = new CheckBox(
                new ContextThemeWrapper(getContext(), R.style.CheckBox_MultilistItem),
                null, 0);
        checkBox.setText(value.displayed);
        // The tag holds the param that getValue reads back.
        checkBox.setTag(value.param);
        checkBox.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        return checkBox;
    }

    @Override
    public String getValue() {
        StringBuilder stringBuilder = new StringBuilder();
        int childCount = multilist.getChildCount();
        for (int i = 0; i < childCount; i++) {
            CheckBox checkBox = (CheckBox) multilist.getChildAt(i);
            if (checkBox.isChecked()) {
                stringBuilder.append((String) checkBox.getTag());
                // A comma follows each checked item except the last child. If the last child is
                // unchecked, a trailing comma is left and trimmed below. Example: params a, b, c
                // with a and b checked give "a,b," and then "a,b"; nothing checked gives an empty
                // string.
                if (i != childCount - 1) stringBuilder.append(",");
            }
        }
        String result = stringBuilder.toString();
        if (!TextUtils.isEmpty(result) && result.charAt(result.length() - 1) == ',')
            result = result.substring(0, result.length() - 1);
        return result;
    }

    @Override
    public void prepareValue(OnValuePreparedListener valuePreparedListener) {
        valuePreparedListener.onValuePrepared(getValue(), this);
    }
}
