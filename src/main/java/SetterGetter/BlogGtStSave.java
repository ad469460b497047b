/*
 * Wraps one list of BlogGtStNew entries behind a getter and setter.
 */
package SetterGetter;

import java.util.ArrayList;

public class BlogGtStSave {

    private ArrayList<BlogGtStNew> blogTagArrayList;

    public ArrayList<BlogGtStNew> getBlogTagArrayList() {
        return blogTagArrayList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through the getter.
     */
    public void setBlogTagArrayList(ArrayList<BlogGtStNew> blogTagArrayList) {
        this.blogTagArrayList = blogTagArrayList;
    }
}
