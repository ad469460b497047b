/*
 * Holds a mutable string. A null passed to the constructor becomes an empty string, while setText
 * stores null as given.
 */
package markdown;

/**
 * The text a MarkdownProcessor works on; toString gives the text as it stands.
 */
public class TextEditor {

    private String text;

    public TextEditor(String text) {
        this.text = text == null ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
