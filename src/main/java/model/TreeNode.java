/*
 * A tree node: a value, an ordered list of children, expanded and selected flags, and the view
 * holder that draws it. setViewHolder links holder and node both ways. TreeView reads the flags
 * and children when it lays nodes out, changes them on taps, and keeps the views it builds inside
 * the holder.
 */
package model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a tree shown by {@link TreeView}: a value, its children, and the holder that draws it.
 */
public class TreeNode {
    private final Object mValue;
    /**
     * getChildren returns this list itself, so callers that change it change the tree.
     */
    private final List<TreeNode> mChildren = new ArrayList<TreeNode>();
    private boolean mSelected;
    private boolean mExpanded;
    private BaseNodeViewHolder mViewHolder;

    public TreeNode(Object value) {
        mValue = value;
    }

    /**
     * A root carries no value; TreeView draws only its children, never the root.
     */
    public static TreeNode root() {
        return new TreeNode(null);
    }

    public TreeNode addChild(TreeNode child) {
        mChildren.add(child);
        return this;
    }

    public List<TreeNode> getChildren() {
        return mChildren;
    }

    public boolean isLeaf() {
        return mChildren.isEmpty();
    }

    public Object getValue() {
        return mValue;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /**
     * TreeView reads the holder of every node it draws, so each shown node needs one set here
     * first.
     */
    public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
        mViewHolder = viewHolder;
        viewHolder.mNode = this;
        return this;
    }

    public BaseNodeViewHolder getViewHolder() {
        return mViewHolder;
    }

    /**
     * Draws one node. The tree view keeps the node's view and the box its children are laid out in.
     */
    public static abstract class BaseNodeViewHolder<E> {
        protected TreeView tView;
        protected TreeNode mNode;
        protected Context context;
        /**
         * TreeView fills mView and mNodeItems when it builds the node. mNodeItems stays null until
         * then, and expandNode and collapseNode check for that.
         */
        View mView;
        ViewGroup mNodeItems;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        /**
         * Builds the row for a node; TreeView passes the node's value, cast to E unchecked.
         */
        public abstract View createNodeView(TreeNode node, E value);

        public TreeView getTreeView() {
            return tView;
        }

        /** Called when the node opens (true) or closes (false). */
        public void toggle(boolean active) {
        }

        public void toggleSelectionMode(boolean editModeEnabled) {
        }
    }
}
