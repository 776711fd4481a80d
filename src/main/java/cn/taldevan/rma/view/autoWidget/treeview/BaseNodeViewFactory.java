package cn.taldevan.rma.view.autoWidget.treeview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Makes the row of one tree node. TreeView checks the node through the first check box it finds
 * in the row and shows or hides the children when the rest of the row is tapped. The default row
 * is an indented check box with the node's label and a mark for nodes that have children;
 * subclasses may build other rows.
 */
public class BaseNodeViewFactory {

    public View createNodeView(Context context, TreeNode node) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(context, 16 + 24 * node.getLevel()), dp(context, 8), dp(context, 16), dp(context, 8));
        row.addView(new CheckBox(context));
        TextView label = new TextView(context);
        label.setText(node.getValue() == null ? "" : node.getValue().toString());
        label.setTextColor(Color.parseColor("#333333"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        if (!node.getChildren().isEmpty()) {
            TextView mark = new TextView(context);
            mark.setText(node.isExpanded() ? "▲" : "▼");
            mark.setTextColor(Color.parseColor("#999999"));
            row.addView(mark);
        }
        return row;
    }

    protected static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
