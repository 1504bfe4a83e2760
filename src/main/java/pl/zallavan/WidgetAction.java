package pl.zallavan;

/**
 * Command that the widget and the barcode search hand to MainMenuActivity in the widgetAction
 * extra.
 */
public enum WidgetAction {
	ENTER_BARCODE_MANUALLY,
	HANDLE_BARCODE_SEARCH,
	SHOW_ADD_BARCODE_DIALOG
}
