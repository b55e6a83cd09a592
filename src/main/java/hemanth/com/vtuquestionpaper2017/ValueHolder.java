/*
 * Holds one int, set at construction and returned by getValue. The key argument is not kept.
 */
package hemanth.com.vtuquestionpaper2017;

class ValueHolder {
    ValueHolder(String key, int value) {

        this.value = value;

    }

    private int value;

    public int getValue() {
        return value;
    }

}
