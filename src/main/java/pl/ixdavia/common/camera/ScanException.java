package pl.ixdavia.common.camera;

/**
 * Checked exception carrying a text value; no message is passed to Exception, and the text is read
 * through getText().
 */
public final class ScanException extends Exception {

    private final String text;

    public ScanException(String str) {
        this.text = str;
    }

    public final String getText() {
        return text;
    }
}
