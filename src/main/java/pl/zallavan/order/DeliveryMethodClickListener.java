/*
 * Handles a tap on a delivery method row. A method with sub-options opens MapPlaceSelectorActivity
 * for a result, passing the offer, the quantity, the method, whether it is already selected and
 * the current point of reception. Any other method becomes the selection at once and goes back to
 * the caller through the activity's intent with RESULT_OK. The activity then finishes and shows a
 * toast naming the method. OrderDeliveryState.readDeliveryResult reads the same extra keys.
 */
package pl.zallavan.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import tr.ucuzu.R;

final class DeliveryMethodClickListener implements View.OnClickListener {

    final DeliveryMethodAdapter adapter;
    final boolean hasSubOptions;
    final DeliveryMethod deliveryMethod;

    DeliveryMethodClickListener(DeliveryMethodAdapter adapter, boolean hasSubOptions, DeliveryMethod deliveryMethod) {
        this.adapter = adapter;
        this.hasSubOptions = hasSubOptions;
        this.deliveryMethod = deliveryMethod;
    }

    @Override
    public void onClick(View v) {
        if (hasSubOptions) {
            // The selection is not changed on this path; the map selector decides it.
            adapter.notifyDataSetChanged();
            final Intent intent = new Intent(adapter.activity, MapPlaceSelectorActivity.class);
            intent.putExtra("offerId", adapter.offerId);
            intent.putExtra("quantity", adapter.quantity);
            intent.putExtra("deliveryMethod", deliveryMethod);
            intent.putExtra("isSelected", adapter.selectedDeliveryMethodId == deliveryMethod.getId());
            intent.putExtra("pointOfReceptionId", adapter.pointOfReceptionId);
            adapter.activity.startActivityForResult(intent, 1014);
        } else {
            adapter.selectedDeliveryMethodId = deliveryMethod.getId();
            adapter.notifyDataSetChanged();
            // Reuses the intent that started this activity as the result, so the extras it arrived
            // with travel back as well.
            final Intent intent = adapter.activity.getIntent();
            intent.putExtra(DeliveryTypeFragment.deliveryMethodIdxKey, adapter.selectedDeliveryMethodId);
            // Sent even for a method without sub-options; a value of -1 leaves the receiver's
            // stored point untouched.
            intent.putExtra("pointOfReceptionId", adapter.pointOfReceptionId);
            intent.putExtra("pointOfReceptionString", adapter.pointOfReceptionName);
            adapter.activity.setResult(Activity.RESULT_OK, intent);
            adapter.activity.finish();
            Toast.makeText(adapter.activity, adapter.activity.getString(R.string.deliveryTypeChosen) + " " + deliveryMethod.getName(), Toast.LENGTH_LONG).show();
        }
    }
}
