/*
 * Immutable pair of a scanned barcode's contents and a format name, both stored as given and
 * returned unchanged by the getters.
 */
package pl.ixdavia.common.camera.result;

public final class BarcodeResult {

    private final String contents;
    private final String formatted;

    public BarcodeResult(String contents, String format) {
        this.contents = contents;
        this.formatted = format;
    }

    public final String getContents() {
        return contents;
    }

    public final String getFormatName() {
        return formatted;
    }

}
