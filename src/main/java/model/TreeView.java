package model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Lays out the nodes under a root, each node's children indented below it. A tap on a node
 * opens or closes it.
 */
public class TreeView {
    private final Context context;
    private final TreeNode root;

    public TreeView(Context context, TreeNode root) {
        this.context = context;
        this.root = root;
    }

    public View getView() {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        for (TreeNode n : root.getChildren()) {
            addNode(box, n);
        }
        return box;
    }

    @SuppressWarnings("unchecked")
    private void addNode(ViewGroup container, final TreeNode node) {
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        holder.tView = this;
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        View nodeView = holder.createNodeView(node, node.getValue());
        nodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNode(node);
            }
        });
        LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        // Indents each level by 16 dp converted with the screen density; at density 2 that is 32
        // pixels, and nested levels add up.
        items.setPadding((int) (16 * context.getResources().getDisplayMetrics().density), 0, 0, 0);
        items.setVisibility(View.GONE);
        wrapper.addView(nodeView);
        wrapper.addView(items);
        holder.mView = nodeView;
        holder.mNodeItems = items;
        container.addView(wrapper);
        // A node already marked expanded is built open, which builds its children the same way in
        // turn.
        if (node.isExpanded()) {
            expandNode(node);
        } else {
            holder.toggle(false);
        }
    }

    public void toggleNode(TreeNode node) {
        if (node.isExpanded()) {
            collapseNode(node);
        } else {
            expandNode(node);
        }
    }

    public void expandNode(TreeNode node) {
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        node.setExpanded(true);
        // Before addNode has run for this node there is no box yet, so only the flag is set;
        // addNode opens the box later when it sees the flag.
        if (holder.mNodeItems == null) {
            return;
        }
        // Children are added only into an empty box, so reopening a node reuses the views built
        // the first time.
        if (holder.mNodeItems.getChildCount() == 0) {
            for (TreeNode n : node.getChildren()) {
                addNode(holder.mNodeItems, n);
            }
        }
        holder.mNodeItems.setVisibility(View.VISIBLE);
        holder.toggle(true);
    }

    public void collapseNode(TreeNode node) {
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        node.setExpanded(false);
        if (holder.mNodeItems == null) {
            return;
        }
        holder.mNodeItems.setVisibility(View.GONE);
        holder.toggle(false);
    }

    /**
     * Only sets the flag; nothing is redrawn.
     */
    public void selectNode(TreeNode node, boolean selected) {
        node.setSelected(selected);
    }
}
