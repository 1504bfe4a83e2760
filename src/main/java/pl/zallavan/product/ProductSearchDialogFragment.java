/*
 * Collects a product name and an optional camera picture for the barcode given in the "code"
 * argument, then sends them with BarcodeUploadTask. The name edit, setPicture and setThumbnail
 * feed shared state that updateSearchButton turns into the button label and searchAndSend reads.
 * onCreateView must run before setPicture, setThumbnail or onResume, since they use the views it
 * finds. Cancelling drops the picture and hands the code to ProductUtils.setPendingVersion.
 */
package pl.zallavan.product;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import pl.zallavan.utils.FontLoader;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/**
 * Dialog for naming a scanned product and attaching a picture. Both go to BarcodeUploadTask, and a
 * non-empty name also goes to the StringCallback.
 */
public class ProductSearchDialogFragment extends DialogFragment implements TextWatcher, android.view.View.OnClickListener,
TextView.OnEditorActionListener
{
	private final static String TAG = ProductSearchDialogFragment.class.getSimpleName();
	/**
	 * Picture bytes; null means no picture. Set by setPicture, cleared after sending and on
	 * cancel.
	 */
	byte[] imageBytes;
	Uri imageUri;
	String productName;
	String barcodeCode;

	private TextView searchButton;
	private ImageView thumbView;
	private TextView pictureSizeView;
	StringCallback listener;

	/**
	 * Sends the entered product name and picture, or warns when both are empty
	 */
	void searchAndSend()
	{
		// Trimming makes a name of only spaces count as empty, so "  " with no picture shows the
		// warning toast.
		String name = productNameEdit.getText().toString().trim();

		if(name.length() <= 0 && imageBytes == null)
		{
			Toast.makeText(getActivity(), R.string.uploadEmptyData, Toast.LENGTH_LONG).show();
		}
		else
		{
			// The upload starts before dismissal; it gets the trimmed name, which may be empty
			// when only a picture exists.
			new BarcodeUploadTask(getActivity(), barcodeCode, name, imageBytes).execute();
			dismiss();

			if(name.length() > 0 && listener != null)
				listener.onValue(name);

			// Reset so a reshown instance does not resend the old name or picture.
			imageBytes = null;
			productName = "";
			productNameEdit.setText("");
		}
	}

	public final void setPicture(String sizeText , byte[] bytes)
	{
		pictureSizeView.setText(sizeText);
		pictureSizeView.setVisibility(View.VISIBLE);
		imageBytes = bytes;

		// notify pictureExist
		updateSearchButton();
	}

	public final void setListener(final StringCallback listener)
	{
		this.listener = listener;
	}

	private ImageButton clearButton;
	private TextView headerText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The "code" argument is required; it is used for the upload and on cancel.
		barcodeCode = getArguments().getString("code");

		// Null when external storage is not mounted, which hides the picture option below.
		imageUri = getPictureUri(getActivity());

		// set layout
		View view = inflater.inflate(R.layout.dialog_enterbarcode, null);

		ProductUtils.applyFontToViews((ViewGroup) view, getActivity());

		productNameEdit = (EditText) view.findViewById(R.id.productName);
		productNameEdit.setText(productName);
		productNameEdit.setOnEditorActionListener(this);
		productNameEdit.addTextChangedListener(this);

		pictureSizeView = (TextView)view.findViewById(R.id.pictureSize);

		clearButton = (ImageButton)view.findViewById(R.id.clearEditButton);
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(this);

		headerText = (TextView)view.findViewById(R.id.sendPictTextHeader);
		headerText.setTypeface(FontLoader.getRobotoRegular(getActivity()));


		// Requested before the view is returned, since window features must be set before the
		// dialog installs its content.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout takePicture = (LinearLayout)view.findViewById(R.id.takePicture);

		LinearLayout takePictureLayout = (LinearLayout)view.findViewById(R.id.takePictureLL);

		thumbView = (ImageView) view.findViewById(R.id.pictureThumb);

		searchButton = (TextView) view.findViewById(R.id.searchAndSendButton);
		searchButton.setOnClickListener(new ProductClickListener(this));

		// The camera is opened only to probe that one exists and is free; Camera.open throws
		// RuntimeException otherwise, and the camera is released right after.
		Camera camera = null; 
		try
		{
			camera = Camera.open();
		}
		catch(RuntimeException ex)
		{
			ex.printStackTrace();
		}
		
		// hide options for non camera
		if(imageUri == null || camera == null)
		{
			takePictureLayout.setVisibility(View.GONE);
		}
		else
		{
			takePicture.setOnClickListener(new CameraCaptureClickListener(this));
		}
		
		if(camera != null)
		{
			camera.release();
		}
		
		return view;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Committing with state loss lets the dialog be shown even after the host saved its state,
		// where a plain commit would throw.
		FragmentTransaction ft = manager.beginTransaction();
     	ft.add(this, tag);
     	ft.commitAllowingStateLoss();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		imageBytes = null;

		// remove code record and not use old data
		ProductUtils.setPendingVersion(barcodeCode);

		super.onCancel(dialog);
	}

	public static Uri getPictureUri(final Context context)
	{
		Uri uri = null;

		// check if is media mounted
		String state = Environment.getExternalStorageState();

		// Any other storage state returns null.
		if (state.equals(Environment.MEDIA_MOUNTED))
		{
			// path for temporary picture file
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar +
					"Android/data/" + context.getPackageName() + "/files/temp.jpg";

			File tmpFile = new File(path);

			try
			{
				// Creates parent folders and an empty file only when missing; an existing temp
				// file is kept as is.
				if (!tmpFile.exists())
				{
					tmpFile.getParentFile().mkdirs();
					tmpFile.createNewFile();
				}
			}
			catch (IOException e)
			{
				// the uri is returned anyway
			}

			uri = Uri.fromFile(tmpFile);
		}
		
		return uri;
	}

	
	EditText productNameEdit;

	@Override
	public void onResume()
	{
		// Puts the cursor after any restored text.
		productNameEdit.setSelection(productNameEdit.getText().length(), productNameEdit.getText().length());

 		super.onResume();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.clearEditButton:
				productNameEdit.setText("");
				// productName is cleared too, since onCreateView seeds the edit from it.
				productName = "";
				break;

			default:
				break;
		}
 	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		updateSearchButton();
		// Returning false lets the editor's default action handling go on.
		return false;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	@Override
	public void afterTextChanged(Editable s)
	{
		String str = s.toString();
		clearButton.setVisibility(str.length() > 0 ? View.VISIBLE : View.GONE);
		updateSearchButton();
 	}

	private void updateSearchButton()
	{
		// The label follows untrimmed text length and picture: both, name only, or picture only;
		// with neither, the previous label stays. A name of only spaces still counts here, while
		// searchAndSend trims it away.
		if(productNameEdit.length() > 0 && imageBytes != null)
			searchButton.setText(R.string.searchAndSendPicture);
		else if(productNameEdit.length() > 0)
			searchButton.setText(R.string.searchOut);
		else if(imageBytes != null)
			searchButton.setText(R.string.sendPicture);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}
	
	private Bitmap thumbBitmap;

	
	public final void setThumbnail(final Bitmap thumbBitmap)
	{
		// Recycles the bitmap held before, then keeps and shows the new one when it is not null.
		if(this.thumbBitmap != null && !this.thumbBitmap.isRecycled())
			this.thumbBitmap.recycle();
		
		if (thumbBitmap != null)
		{
			this.thumbBitmap = thumbBitmap;
			thumbView.setImageBitmap(this.thumbBitmap);
		}
	}
	
	@Override
	public void onDismiss(final DialogInterface dialog)
	{
		// Frees the thumbnail's pixel memory when the dialog goes away.
		if(thumbBitmap != null && !thumbBitmap.isRecycled())
			thumbBitmap.recycle();
		
		super.onDismiss(dialog);
	}
	
	

}
