/*
 * Edits one photo description. It reads the "desc" and "classify" extras from the launching
 * intent, picks the screen title from the classify code and prefills the text box. The finish
 * button returns both values with RESULT_OK, and the back button returns result code 0 with no
 * data.
 */
package com.vv.ui.photo.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.vv.beelade.R;
import com.vv.view.ClearEditText;

public class EditPageActivity extends Activity{
	private ClearEditText edit_desc;
	private String defaultDesc;
	private String classify;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edit_page);
         classify = getIntent().getStringExtra("classify");
        TextView txt_title_name = (TextView) findViewById(R.id.txt_title_name);
        // Only the codes "1" and "2" change the title; any other value, or a missing extra, leaves
        // the layout's own title in place.
        if(classify != null && classify.equals("1")){
		    txt_title_name.setText(R.string.lab_classify_pro);
        }else if(classify != null && classify.equals("2")){
		    txt_title_name.setText(R.string.lab_classify_environment);
        }
	    defaultDesc = getIntent().getStringExtra("desc");
	    edit_desc = (ClearEditText) findViewById(R.id.edit_desc);
	    // A null or empty description leaves the box empty, so the user starts from a blank field.
	    if(defaultDesc != null && !defaultDesc.equals("")){
	    	edit_desc.setText(defaultDesc);
	    }
	}

	 public void btnClick(View paramView) {
		    switch (paramView.getId()) {
		    default:
		      return;
		    case R.id.btn_back:
			    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(paramView.getWindowToken(), 0);
		      // Result code 0 equals RESULT_CANCELED, so a caller that checks for RESULT_OK
		      // ignores this exit.
		      setResult(0);
		      finish();
		      return;
		    case R.id.btn_finished:
			    String value = edit_desc.getText().toString();
		    	// An empty entry shows a toast and keeps the screen open, so a blank description
		    	// is never sent back.
		    	if(edit_desc.getText().toString() == null || value.equals("")){
		    		Toast.makeText(this, "请输入图片描述", Toast.LENGTH_SHORT).show();
		    	} else {
				    InputMethodManager imm1 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm1.hideSoftInputFromWindow(paramView.getWindowToken(), 0);
			    	Intent intent = new Intent();
			    	intent.putExtra("desc", value);
			    	// The classify code is returned unchanged so the caller can store which
			    	// category this text belongs to.
			    	intent.putExtra("classify", classify);
			    	setResult(RESULT_OK, intent);
			    	finish();
		    	}
		    	return;
		    }
		  }
}
