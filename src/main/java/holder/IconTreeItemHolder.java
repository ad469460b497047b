/*
 * Wraps a tree node's icon and text as a small value pair for the comment tree.
 */
package holder;

/**
 * Holds the item a comment tree node shows.
 */
public class IconTreeItemHolder {

    public static class IconTreeItem {
        /** String resource with the node's icon glyph. */
        public int icon;
        /** comment###id###parent id###user###posted at */
        public String text;

        /**
         * Stores both values as given; the packed text is not split here, so readers split it on
         * "###" themselves.
         */
        public IconTreeItem(int icon, String text) {
            this.icon = icon;
            this.text = text;
        }
    }
}
