/*
 * doiframe renders the text held by a TextEditor with CommonMark, rewrites every iframe opening
 * tag so that its width and height come from the caller, and stores the result back in that same
 * TextEditor.
 */
package markdown;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns post content (Markdown, with HTML such as img, iframe and audio tags kept as written) into
 * HTML for the post WebView.
 */
public class MarkdownProcessor {

    private static final Pattern IFRAME = Pattern.compile("<iframe\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    /**
     * Matches one width or height attribute together with its leading whitespace, whether the
     * value is double-quoted, single-quoted or bare, such as ' width="560"' or ' height=315'.
     */
    private static final Pattern SIZE = Pattern.compile(
            "\\s(?:width|height)\\s*=\\s*(?:\"[^\"]*\"|'[^']*'|[^\\s>]+)", Pattern.CASE_INSENSITIVE);

    private final Parser parser = Parser.builder().build();
    private final HtmlRenderer renderer = HtmlRenderer.builder().build();

    /**
     * Renders the text as HTML and gives every iframe the width and height attributes passed
     * (for example {@code width="350"} and {@code  height="335"}) in place of its own, so embeds
     * fit the screen.
     */
    public TextEditor doiframe(TextEditor text, String width, String height) {
        String html = renderer.render(parser.parse(text.toString()));
        Matcher m = IFRAME.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String attrs = SIZE.matcher(m.group(1)).replaceAll("");
            // width and height are inserted exactly as given, so each must carry its own leading
            // space. quoteReplacement keeps any $ or backslash in the attributes literal.
            m.appendReplacement(sb, Matcher.quoteReplacement("<iframe " + width + height + attrs + ">"));
        }
        m.appendTail(sb);
        text.setText(sb.toString());
        return text;
    }
}
