/*
 * Serialisable holder for one partially matching image; its url is stored as given and reads null
 * until set.
 */
package SetterGetter;

import java.io.Serializable;

/**
 * One image of the vision reply's "partialMatchingImages" list: its url.
 */
public class VisionpartialMatchingImagesGtSt implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
