/*
 * Lets the user edit four short messages stored in the private SharedPreferences file "pref" under
 * the keys "1" to "4". onCreate shows each stored value in its row, and a tap on a row opens
 * showInputDialog with that row's current text. The dialog callback writes the result through
 * SavePreferences, and refresh then reads all four rows again so they show the saved text.
 * getpreferences returns "0" for a key that has never been saved. changemsg and
 * showInputDialogCustomInvalidation are other editors that write to the same keys.
 */
package com.soldevik.callscreen.pro;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class Setmsg extends AppCompatActivity {
	RelativeLayout lout_setmsg1,lout_setmsg2,lout_setmsg3,lout_setmsg4;
	Toolbar toolbar;
	TextView txt1,txt2,txt3,txt4;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setmsg);
		toolbar=(Toolbar)findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
		toolbar.setTitle("Message");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		lout_setmsg1=(RelativeLayout)findViewById(R.id.lout_setmsg1);
		lout_setmsg2=(RelativeLayout)findViewById(R.id.lout_setmsg2);
		lout_setmsg3=(RelativeLayout)findViewById(R.id.lout_setmsg3);
		lout_setmsg4=(RelativeLayout)findViewById(R.id.lout_setmsg4);
	    txt1=(TextView)findViewById(R.id.txt1);
	    txt2=(TextView)findViewById(R.id.txt2);
	    txt3=(TextView)findViewById(R.id.txt3);
	    txt4=(TextView)findViewById(R.id.txt4);
	    // Each row shows the stored text for its key, or "0" before the first save.
	    txt1.setText(getpreferences("1"));
	    txt2.setText(getpreferences("2"));
	    txt3.setText(getpreferences("3"));
	    txt4.setText(getpreferences("4"));
	    Log.e("msg",getpreferences("1"));
	    lout_setmsg1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each row passes its own key, so the dialog saves into the slot that was tapped.
				showInputDialog(getpreferences("1"),"1");
			}
		});
	    lout_setmsg2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInputDialog(getpreferences("2"),"2");
			}
		});
	    lout_setmsg3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInputDialog(getpreferences("3"),"3");
			}
		});
	    lout_setmsg4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInputDialog(getpreferences("4"),"4");
			}
		});
	}
	/**
	 * Reads all four keys again rather than only the one that changed, so every row matches the
	 * stored state.
	 */
	public void refresh(){
		txt1.setText(getpreferences("1"));
	    txt2.setText(getpreferences("2"));
	    txt3.setText(getpreferences("3"));
	    txt4.setText(getpreferences("4"));
	}
    public void showInputDialog(String msgtext, String pos) {

        final String msg = msgtext;
        final String msgid=pos;
        // inputRange(2,50) makes the dialog reject text shorter than 2 or longer than 50
        // characters. The callback runs when the input is submitted.
        new MaterialDialog.Builder(this)
                .title(R.string.input)
                .content(R.string.input_content)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .inputRange(2,50)
                .positiveColor(Color.parseColor("#3FBF55"))
                .positiveText(R.string.submit)
                .input("Enter your text here", msg, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                    	Toast.makeText(getApplicationContext(),
    							input.toString(),2000).show();
                    	// Empty input writes the text the dialog opened with back under the same
                    	// key, so the stored message stays as it was.
                    	if (input.toString().equalsIgnoreCase("")) {
                            dialog.setContent("I told you not to blank!");
                            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                            SavePreferences(msgid,msg);
                            refresh();
                        } else {
                            dialog.setContent(R.string.input_content);
                            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                            SavePreferences(msgid,input.toString());
                            refresh();
                        }
                    }
                }).show();
    }

    public void showInputDialogCustomInvalidation(String msgtext, String pos) {
        final String msg = msgtext;
        final String msgid=pos;
        new MaterialDialog.Builder(this)
                .title(R.string.input)
                .content(R.string.input_content)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .positiveText(R.string.submit)
                .alwaysCallInputCallback()
                .positiveColor(Color.parseColor("#3FBF55"))
                .input("Enter your text here", msg, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        if (input.toString().equalsIgnoreCase("")) {
                            dialog.setContent("I told you not to blank!");
                            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                            SavePreferences(msgid,msg);
                            refresh();
                        } else {
                            Toast.makeText(getApplicationContext(),
        							input.toString(),2000).show();
                            dialog.setContent(R.string.input_content);
                            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                            SavePreferences(msgid,input.toString());
                            refresh();
                        }
                    }
                }).show();
    }	
	/**
	 * Uses a plain custom Dialog whose EditText starts with the current text. Create saves the
	 * text and also closes the whole activity; cancel only closes the dialog.
	 */
	private void changemsg(String msgtext, String pos) {
		final String msg=msgtext;
		final String msgid=pos;
		final Dialog dialog = new Dialog(this,R.style.FullHeightDialog);
		dialog.setContentView(R.layout.msgtext);
		final EditText foldername=(EditText)dialog.findViewById(R.id.txtFolderName);
		LinearLayout create=(LinearLayout)dialog.findViewById(R.id.btnCreate);
		LinearLayout cancel=(LinearLayout)dialog.findViewById(R.id.btnCancel);
		foldername.setText(msg);
		create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SavePreferences(msgid, foldername.getText().toString());
				Log.e("msg",getpreferences("1"));
				dialog.dismiss();
				finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();		
			}
		});
		dialog.show();		
	}
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * commit writes synchronously, so the refresh that follows in the callers reads the new value.
	 */
	private void SavePreferences(String key,String value){
		SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit(); 
	}
	private String getpreferences(String key){
		SharedPreferences sharedPreferences = getSharedPreferences("pref",Context.MODE_PRIVATE);
		// "0" is the fallback for a missing key, which is why unsaved rows show 0.
		return sharedPreferences.getString(key, "0");
	}
}
