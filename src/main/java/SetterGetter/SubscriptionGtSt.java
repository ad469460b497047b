/*
 * Holds one blog's subscription state: an id, a name and two separate subscribed flags.
 */
package SetterGetter;

import java.io.Serializable;

public class SubscriptionGtSt implements Serializable {
    /**
     * Fields are package-private, so code in the same package can change them without going
     * through the setters.
     */
    boolean isSubscribed;
    /**
     * Independent of isSubscribed; neither setter touches the other flag.
     */
    boolean Csubscribed;
    int Blogid;
    String Blogname;

    public boolean isCsubscribed () {
        return Csubscribed;
    }

    public void setCsubscribed (boolean csubscribed) {
        Csubscribed = csubscribed;
    }

    public boolean isSubscribed (){
        return isSubscribed;
    }

    public void setSubscribed (boolean subscribed) {
        isSubscribed = subscribed;
    }

    public int getBlogid (){
        return Blogid;
    }

    public void setBlogid (int blogid) {
        Blogid = blogid;
    }

    public String getBlogname (){
        return Blogname;
    }

    public void setBlogname (String blogname) {
        Blogname = blogname;
    }
}
