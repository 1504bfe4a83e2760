package pl.zallavan.view;

/**
 * Told which tab of a HeaderTabView became selected.
 */
public interface TabPageListener {
    void selectTab(int position);
}
