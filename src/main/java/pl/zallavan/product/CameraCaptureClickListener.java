package pl.zallavan.product;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

final class CameraCaptureClickListener implements View.OnClickListener {
    
	 CameraCaptureClickListener (ProductSearchDialogFragment owner) {
		 outer = owner;
	 }
   final ProductSearchDialogFragment outer;
   /**
    * Starts the camera, writing its picture to imageUri. The result comes back under request code
    * 1008. The typed product name is kept in productName.
    */
   public final void onClick(View v)
   {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outer.imageUri);
		outer.getActivity().startActivityForResult(intent, 1008);
		outer.productName = outer.productNameEdit.getText().toString();
   }
}
