package faq;

/**
 * One FAQ question: its title and its page path without the language suffix.
 */
public class FaqItem {
    public String title;
    public String path;

    public FaqItem(String title, String path) {
        this.title = title;
        this.path = path;
    }
}
