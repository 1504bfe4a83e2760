/*
 * Maps each FunctionState value to the switch case number used by FunctionBar's state setters,
 * storing it at index state - 1.
 */
package pl.zallavan.utils;

final class FunctionStateMap {
    /**
     * Sized from FunctionState.values(), so it has three entries; a state of 0 or above 3 falls
     * outside it.
     */
    static final int[] stateToIndex = new int[FunctionState.values().length];

    static {
        try {
            stateToIndex[FunctionState.ENABLED - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateToIndex[FunctionState.DISABLED - 1] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            stateToIndex[FunctionState.HIDDEN - 1] = 3;
        } catch (NoSuchFieldError e3) {
        }
    }
}
