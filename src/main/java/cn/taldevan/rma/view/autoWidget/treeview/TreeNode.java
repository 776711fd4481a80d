package cn.taldevan.rma.view.autoWidget.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a check tree: a label, its depth (0 for the first level under the root), a code the
 * caller attaches, whether it is checked and whether its children are shown.
 */
public class TreeNode {
    private final Object value;
    private final int level;
    private String code;
    private boolean selected;
    private boolean expanded;
    private TreeNode parent;
    private final List<TreeNode> children = new ArrayList<>();

    public TreeNode(Object value, int level) {
        this.value = value;
        this.level = level;
    }

    /** The invisible node that holds the first level. */
    public static TreeNode root() {
        return new TreeNode(null, -1);
    }

    public void addChild(TreeNode child) {
        child.parent = this;
        children.add(child);
    }

    public Object getValue() {
        return value;
    }

    public int getLevel() {
        return level;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public TreeNode getParent() {
        return parent;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }
}
