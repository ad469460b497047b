/*
 * Carries one comment's fields as strings: creation time, post id, comment text, email, user name
 * and a parent reference, with no parsing or checks.
 */
package SetterGetter;

import java.io.Serializable;

public class CommentStGt implements Serializable {
    /**
     * Kept as text; no date format is parsed or checked here.
     */
    private String CreatedAt;
    private String postid;
    private String cm;
    private String Email;
    private String UserName;
    /**
     * Starts as an empty string rather than null, unlike the other fields, which stay null until
     * their setters run.
     */
    private String parentof = "";

    public String getCreatedAt () {
        return CreatedAt;
    }

    public void setCreatedAt (String createdAt) {
        CreatedAt = createdAt;
    }



    public String getPostid () {
        return postid;
    }

    public void setPostid (String postid) {
        this.postid = postid;
    }

    public String getCm () {
        return cm;
    }

    public void setCm (String cm) {
        this.cm = cm;
    }

    public String getEmail () {
        return Email;
    }

    public void setEmail (String email) {
        Email = email;
    }

    public String getUserName () {
        return UserName;
    }

    public void setUserName (String userName) {
        UserName = userName;
    }

    public String getParentof () {
        return parentof;
    }

    public void setParentof (String parentof) {
        this.parentof = parentof;
    }
}
