/*
 * Receives FunctionBar slot clicks; because it extends Serializable, implementations are
 * Serializable types.
 */
package pl.zallavan.utils;

import java.io.Serializable;

public interface FunctionListener extends Serializable {
    void onLeftFunctionClicked();

    void onMiddleClicked();

    void onRightFunctionClicked();
}
