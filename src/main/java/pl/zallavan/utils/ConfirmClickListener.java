/*
 * Handles the enter button of EroticConfirmationDialog. When the checkbox is ticked it stores true
 * under restricted in the restrictedCatsPrefs preferences. It then runs the dialog's dismiss
 * callback, if one is set, and closes the dialog.
 */
package pl.zallavan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

final class ConfirmClickListener implements OnClickListener {
    final EroticConfirmationDialog dialog;
    final CheckBox confirmBox;
    
    ConfirmClickListener(final EroticConfirmationDialog dialog, CheckBox confirmBox) {
        this.dialog = dialog;
        this.confirmBox = confirmBox;
    }
    
    @Override
    public final void onClick(View v) {
        if(confirmBox.isChecked())
        {
            SharedPreferences.Editor editor = dialog.getActivity().getSharedPreferences("restrictedCatsPrefs", Context.MODE_PRIVATE).edit();
            if(editor != null)
            {
                editor.putBoolean("restricted", true);
                editor.commit();
            }
        }
        
        // The callback runs before dismiss and runs whether or not the box was ticked; an unticked
        // box leaves any stored value unchanged.
        if(dialog.dismissCallback != null)
            dialog.dismissCallback.run();
        dialog.dismiss();
    }
}
