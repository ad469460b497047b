/*
 * An immutable pair of a content type and an address. getShareIntent builds a plain-text send
 * intent whose body is the address.
 */
package util;

import android.content.Context;
import android.content.Intent;

/**
 * A shareable item: its content type and the address it stands for.
 */
public class ContentItem {
    public final int contentType;
    public final String contentUri;

    public ContentItem(int contentType, String contentUri) {
        this.contentType = contentType;
        this.contentUri = contentUri;
    }

    /**
     * A send intent carrying the item's address, with the given subject.
     */
    public Intent getShareIntent(Context context, String subject) {
        // Only builds the intent; the caller starts it.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, contentUri);
        return intent;
    }
}
