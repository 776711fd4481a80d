/*
 * Shows the children of a root as a vertical list of rows, one per node, each built by the
 * factory. A node's children follow its row only while it is expanded, and the root itself gets no
 * row. Every change rebuilds the whole list through refresh, which reads the selected and expanded
 * flags kept in the nodes, so the nodes hold all the state.
 */
package cn.taldevan.rma.view.autoWidget.treeview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the nodes under a root as a check tree: a node's children show while it is expanded (tap
 * its row); checking a node checks or clears everything under it, and a parent stays checked
 * while any of its children is.
 */
public class TreeView {
    private final TreeNode root;
    private final Context context;
    private final BaseNodeViewFactory factory;
    private final LinearLayout container;

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        this.root = root;
        this.context = context;
        this.factory = factory;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        refresh();
    }

    public View getView() {
        return container;
    }

    /** Every checked node, parents before their children. */
    public List<TreeNode> getSelectedNodes() {
        List<TreeNode> result = new ArrayList<>();
        collectSelected(root, result);
        return result;
    }

    public void refresh() {
        container.removeAllViews();
        addRows(root);
    }

    private void addRows(TreeNode parent) {
        for (final TreeNode node : parent.getChildren()) {
            View row = factory.createNodeView(context, node);
            CompoundButton check = findCheck(row);
            if (check != null) {
                // The state is set before the listener is attached, so filling in a row does not
                // run select.
                check.setChecked(node.isSelected());
                check.setOnCheckedChangeListener((button, checked) -> {
                    select(node, checked);
                    // The rebuild is posted, so it runs after this listener returns rather than
                    // while the check box that fired it is still handling its change.
                    container.post(this::refresh);
                });
            }
            // A tap on the row flips expansion and rebuilds at once; a row without a check box
            // still expands.
            row.setOnClickListener(v -> {
                node.setExpanded(!node.isExpanded());
                refresh();
            });
            container.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (node.isExpanded()) {
                addRows(node);
            }
        }
    }

    private void select(TreeNode node, boolean selected) {
        setSubtree(node, selected);
        // Walks up from the changed node, stopping below the root, and sets each ancestor to
        // whether any of its children is checked: with children A and B checked, clearing A keeps
        // the parent checked, and clearing B as well clears it.
        for (TreeNode parent = node.getParent(); parent != null && !parent.isRoot(); parent = parent.getParent()) {
            boolean any = false;
            for (TreeNode child : parent.getChildren()) {
                any |= child.isSelected();
            }
            parent.setSelected(any);
        }
    }

    private static void setSubtree(TreeNode node, boolean selected) {
        node.setSelected(selected);
        for (TreeNode child : node.getChildren()) {
            setSubtree(child, selected);
        }
    }

    /**
     * Visits every node in pre-order, so checked nodes under an unchecked parent are still
     * returned.
     */
    private static void collectSelected(TreeNode parent, List<TreeNode> result) {
        for (TreeNode node : parent.getChildren()) {
            if (node.isSelected()) {
                result.add(node);
            }
            collectSelected(node, result);
        }
    }

    /**
     * Depth-first search in which the row itself counts; null means the row has no check box.
     */
    private static CompoundButton findCheck(View view) {
        if (view instanceof CompoundButton) {
            return (CompoundButton) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CompoundButton found = findCheck(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
