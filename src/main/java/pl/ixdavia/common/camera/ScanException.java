package pl.ixdavia.common.camera;

/**
 * Exception carrying a text value; no message is passed to the superclass, and the text is read
 * through getText().
 */
public final class ScanException extends RuntimeException {

    private final String text;

    public ScanException(String str) {
        this.text = str;
    }

    public final String getText() {
        return text;
    }
}
