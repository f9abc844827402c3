// Stand-in for the Tray library's TrayItem: one stored key with its value as text.
package net.grandcentrix.tray;

public class TrayItem {
    private final String key;
    private final String value;

    TrayItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String key() {
        return key;
    }

    public String value() {
        return value;
    }
}
