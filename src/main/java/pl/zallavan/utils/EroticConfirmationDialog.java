/*
 * Dialog fragment that asks the user to confirm entry to restricted content. onCreateView inflates
 * the layout, hides the lower text, presets the save checkbox from the stored restricted flag, and
 * wires enter to ConfirmClickListener and leave to DismissClickListener. ConfirmClickListener
 * reads dismissCallback directly, so setDismissCallback must be called before the user taps enter
 * for the callback to run. show adds the fragment through its own transaction, and
 * onSaveInstanceState stores nothing.
 */
package pl.zallavan.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import tr.ucuzu.R;

//Eroticdialog with info and yes/no buttons
//also needs to save fact that confirmation has been seen
//if confirm before leaving dialog was ticked
public class EroticConfirmationDialog extends DialogFragment
{
    private static final String TAG = EroticConfirmationDialog.class.getSimpleName();

    Runnable dismissCallback;

    public EroticConfirmationDialog() { }

    
    public final void setDismissCallback(Runnable dismissCallback) {
        this.dismissCallback = dismissCallback;
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The category argument is read and then discarded, but getArguments() must still be
        // non-null, so callers have to set arguments before showing.
        getArguments().getSerializable("category");
        View v = inflater.inflate(R.layout.erotic_confirmation, null);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        ((TextView) v.findViewById(R.id.confirmationTextTop)).setText(R.string.eroticConfirmation);
        ((TextView) v.findViewById(R.id.confirmationTextBottom)).setVisibility(View.GONE);

        Button enter = (Button) v.findViewById(R.id.enter);
        CheckBox confirmBox = (CheckBox) v.findViewById(R.id.save);
        // This is the file ConfirmClickListener writes. The box starts ticked
        // when nothing was saved yet, since the default is true.
        confirmBox.setChecked(getActivity().getSharedPreferences("restrictedCatsPrefs", Context.MODE_PRIVATE).getBoolean("restricted", true));
        enter.setOnClickListener(new ConfirmClickListener(this, confirmBox));
        
        Button leave = (Button) v.findViewById(R.id.leave);
        leave.setOnClickListener(new DismissClickListener(this));
        return v;
    }
    
    
    @Override
    public void onSaveInstanceState(Bundle outState) {}
    
    
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets show be called after the host has saved its state, where a
        // plain commit would throw.
        ft.commitAllowingStateLoss();
    }
}
