/*
 * Serialisable holder for one page entry; url and page title are stored as given and stay null
 * until their setters run.
 */
package SetterGetter;

import java.io.Serializable;

/**
 * One page of the vision reply's "pagesWithMatchingImages" list: its url and page title.
 */
public class VisionpagesWithMatchingImagesGtST implements Serializable {
    private String url;
    private String pageTitle;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
}
