/*
 * Keeps lastFocusEdit pointing at the text field the user focused last, through one shared focus
 * listener, and splits that field when insertImage runs. Each insertImage adds two children, the
 * picture and then a new text field, so text typed after a picture has a field to go into. A
 * picture is decoded once when it is inserted, downsampled to fit the screen width. buildEditData
 * reads the children from top to bottom and tells the blocks apart by their type.
 */
package com.vv.community.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.vv.community.model.EditData;

import java.util.ArrayList;
import java.util.List;

/**
 * A rich-text editor: a scrolling column (its child 0) of text fields and pictures, in the order
 * the user wrote them. A picture goes in at the cursor of the last focused text field, which is
 * split there; buildEditData gives the blocks in order.
 */
public class RichTextEditor extends ScrollView {

	private final LinearLayout allLayout;
	private EditText lastFocusEdit;
	private View insertView;

	private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				// Only the EditTexts made in addEditTextAtIndex get this listener, so the cast
				// holds.
				lastFocusEdit = (EditText) v;
				if (insertView != null) {
					insertView.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	public RichTextEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		allLayout = new LinearLayout(context);
		allLayout.setOrientation(LinearLayout.VERTICAL);
		addView(allLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addEditTextAtIndex(0, "");
	}

	/**
	 * The bar of insert buttons, shown whenever a text field of the editor gets the focus.
	 */
	public void setView(View view) {
		insertView = view;
	}

	public void addEditTextAtIndex(int index, CharSequence text) {
		EditText editText = new EditText(getContext());
		editText.setBackgroundColor(0x00000000);
		editText.setText(text);
		editText.setOnFocusChangeListener(focusListener);
		allLayout.addView(editText, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Before any field has had focus, the first field added becomes the target. If the target
		// has been removed from the column, the next field added takes its place.
		if (lastFocusEdit == null || allLayout.indexOfChild(lastFocusEdit) < 0) {
			lastFocusEdit = editText;
		}
	}

	/**
	 * Adds the picture of the file imagePath at index; its path is kept as the view's tag.
	 */
	public void insertImageAtIndex(String imagePath, int index) {
		ImageView imageView = new ImageView(getContext());
		imageView.setAdjustViewBounds(true);
		imageView.setTag(imagePath);
		imageView.setImageBitmap(decode(imagePath));
		allLayout.addView(imageView, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Puts the picture at the cursor: the text after the cursor moves to a new field after the
	 * picture, which takes the focus.
	 */
	public void insertImage(String imagePath) {
		// When lastFocusEdit is not in the column, the picture goes after the last child, followed
		// by an empty field.
		int index = allLayout.indexOfChild(lastFocusEdit);
		String text = "";
		if (index < 0) {
			index = allLayout.getChildCount() - 1;
		} else {
			String all = lastFocusEdit.getText().toString();
			int cursor = lastFocusEdit.getSelectionStart();
			// getSelectionStart gives −1 when there is no selection; in that case the split falls
			// at the end of the text.
			if (cursor < 0 || cursor > all.length()) {
				cursor = all.length();
			}
			lastFocusEdit.setText(all.substring(0, cursor));
			// Example: "hello world" with the cursor at 5 leaves "hello" in place and moves "
			// world" into the new field after the picture.
			text = all.substring(cursor);
		}
		insertImageAtIndex(imagePath, index + 1);
		addEditTextAtIndex(index + 2, text);
		// Giving the new field focus also makes it lastFocusEdit through the listener, so the next
		// picture goes after this one.
		allLayout.getChildAt(index + 2).requestFocus();
	}

	/**
	 * The blocks in order: a text field gives its text, a picture its file path.
	 */
	public List<EditData> buildEditData() {
		List<EditData> dataList = new ArrayList<EditData>();
		for (int i = 0; i < allLayout.getChildCount(); i++) {
			View child = allLayout.getChildAt(i);
			EditData data = new EditData();
			if (child instanceof EditText) {
				data.inputStr = ((EditText) child).getText().toString();
			} else {
				// Any child that is not an EditText is taken to be a picture, and its tag is read
				// as the path.
				data.imagePath = (String) child.getTag();
			}
			dataList.add(data);
		}
		return dataList;
	}

	/**
	 * The picture, scaled down by powers of two to at most the screen width.
	 */
	private Bitmap decode(String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass only fills in the image size in options; it decodes no pixels.
		BitmapFactory.decodeFile(imagePath, options);
		int maxWidth = getResources().getDisplayMetrics().widthPixels;
		int sampleSize = 1;
		// Example: a 1600 px wide photo on a 720 px screen tries 1600, then 800, then 400, which
		// gives a sample size of 4.
		while (options.outWidth / sampleSize > maxWidth) {
			sampleSize *= 2;
		}
		// New options are made so that the real decode is not left in bounds-only mode.
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(imagePath, options);
	}
}
