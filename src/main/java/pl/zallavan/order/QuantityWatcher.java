package pl.zallavan.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

final class QuantityWatcher implements TextWatcher {
    final EditText quantityField;
    final OrderFragment orderFragment;

    QuantityWatcher(OrderFragment orderFragment, EditText quantityField) {
        this.orderFragment = orderFragment;
        this.quantityField = quantityField;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Empty text keeps the last count, and edits are ignored while the field is hidden.
        // Text beyond int range, e.g. "3000000000", keeps the last count too.
        if (this.quantityField.length() > 0 && this.quantityField.getVisibility() == View.VISIBLE) {
            try {
                orderFragment.model.paymentType = Integer.valueOf(quantityField.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            orderFragment.updateCountButtons(orderFragment.minusButton, orderFragment.plusButton);
        }
    }
}
