/*
 * Wraps one string, set at construction and read back through getText.
 */
package hemanth.com.vtuquestionpaper2017;

class TextHolder {
    private String text;

    public TextHolder(String text) {

        this.text = text;
    }

    public String getText() {
        return text;
    }
}
