/*
 * Shows a card top-up form, posts the entered card to a URL passed in the launching Intent, and
 * returns the server's reply as the activity result. onCreate reads the url, uid, sid, tid and
 * game extras into fields and wires three listeners. The spinner listener switches the form
 * between a gift-code layout and a pin-plus-serial layout. The submit listener checks the input,
 * builds a URL-encoded form, shows a progress dialog and runs the POST on a new thread, which puts
 * the JSON id and msg into the result Intent and finishes. onStart and onStop pair the EasyTracker
 * start and stop calls.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fa.daichien.AlphaProgressDialog;
import com.fa.daichien.R;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class FAMobileActivity extends Activity{
	private Spinner type_card;
	private EditText pin_card;
	private EditText serial_card;
	/**
	 * url, uid, sid and tid are set once in onCreate from Intent extras and sent unchanged on
	 * every submit; a missing extra leaves its field null.
	 */
	private String url;
	private String uid;
	private String sid;
	private String tid;
	/**
	 * Progress dialog shown while the POST runs; the worker thread dismisses it before finishing
	 * the activity.
	 */
	private ProgressDialog mSpinner;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity);
        Intent it = getIntent();
        url = it.getStringExtra("url");
        uid = it.getStringExtra("uid");
        sid = it.getStringExtra("sid");
        tid = it.getStringExtra("tid");
        String gameName = it.getStringExtra("game");
        
        pin_card = (EditText) findViewById(R.id.edt_card_number);
        serial_card = (EditText) findViewById(R.id.edt_card_serial);
        type_card = (Spinner) findViewById(R.id.spinner_card_type);
        type_card.setOnItemSelectedListener(itemSelectedHandler);
        
        TextView tidText = (TextView) findViewById(R.id.Transaction_ID);
        tidText.setText(getString(R.string.labelTid)+tid);
        
        TextView gameText = (TextView) findViewById(R.id.view_game);
        gameText.setText(getString(R.string.labelGame)+gameName);
        
        Button btnSubmit = (Button) findViewById(R.id.btn_chargincard_submit);
        btnSubmit.setOnClickListener(submitClickListener);
        
        Button btnBack = (Button) findViewById(R.id.btn_left);
        btnBack.setOnClickListener(backClickListener);
        mSpinner = new AlphaProgressDialog(this);       
    }
	
	AdapterView.OnItemSelectedListener itemSelectedHandler = new AdapterView.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int pos, long row) {
			ImageView img = (ImageView) findViewById(R.id.img_card_number);
			TextView lblSerial = (TextView) findViewById(R.id.lbl_serial);
			TextView lblCode = (TextView) findViewById(R.id.lbl_card_number);
			// Gift codes use only the serial field, relabelled as the code entry, and the pin
			// field, its label and its image are hidden; any other card type restores all of them.
			if (type_card.getSelectedItem().toString().equals("GiftCode")) {
				pin_card.setVisibility(View.GONE);
				serial_card.setVisibility(View.VISIBLE);
				serial_card.setHint(R.string.txtGiftCode);
				lblSerial.setText(R.string.lblGiftCode);
				img.setVisibility(View.GONE);
				lblCode.setVisibility(View.GONE);
			} else {
				pin_card.setVisibility(View.VISIBLE);
				serial_card.setVisibility(View.VISIBLE);
				serial_card.setHint(R.string.txtSerial);
				lblSerial.setText(R.string.lblSerial);
				img.setVisibility(View.VISIBLE);
				lblCode.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
		
	};
    
    View.OnClickListener backClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Default back handling finishes with the default result RESULT_CANCELED, because
			// setResult was not called, and PluginFA maps that to a cancel.
			FAMobileActivity.this.onBackPressed();
		}
	};		
	
	View.OnClickListener submitClickListener = new View.OnClickListener(){
		@Override
		@SuppressWarnings("deprecation")
		public void onClick(View v) {
			// These values are read here on the UI thread; the worker thread only sees them
			// through the already built post.
			final String cardt = type_card.getSelectedItem().toString();
			final String cardp = pin_card.getText().toString();
			final String cards = serial_card.getText().toString();
			// Returns without sending unless the serial is filled and, for any type other than
			// GiftCode, the pin too. Example: GiftCode with an empty pin and a filled serial is
			// sent; another type with an empty pin returns here.
			if(!(cardt.equals("GiftCode") || !"".equals(cardp)) || "".equals(cards)) {
				return;
			}
			final HttpPost post = new HttpPost(url);
		    try {
		        List<NameValuePair> postData = new ArrayList<NameValuePair>(); 
		        postData.add(new BasicNameValuePair("uid",uid));
		        postData.add(new BasicNameValuePair("sid",sid));
		        postData.add(new BasicNameValuePair("tid",tid));                         
		        postData.add(new BasicNameValuePair("cardt",cardt));
		        postData.add(new BasicNameValuePair("cardp",cardp));
		        postData.add(new BasicNameValuePair("cards",cards));
		        // plat is fixed to android; all seven fields are sent in this order, form-encoded
		        // as UTF-8.
		        postData.add(new BasicNameValuePair("plat","android"));         
		        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData, HTTP.UTF_8); 
		        post.setEntity(entity);
		    } catch (Exception e) {
		        e.printStackTrace();
			    FAMobileActivity.this.setResult(Activity.RESULT_OK);      
			    FAMobileActivity.this.finish();
		    }
		    mSpinner.show();
			// The POST is blocking network I/O, so it runs on a new Thread rather than the UI
			// thread.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					DefaultHttpClient httpClient = new DefaultHttpClient();
				    try {

				        ResponseHandler<String> responseHandler = new BasicResponseHandler();
				        String response = httpClient.execute(post, responseHandler);
				        
				        // The reply must be a JSON object with string fields id and msg; PluginFA
				        // treats id "0" as success.
				        JSONObject jdata = new JSONObject(response);
				        Intent intent = new Intent();
				        intent.putExtra("id", jdata.getString("id"));
				        intent.putExtra("msg", jdata.getString("msg"));                 
				        FAMobileActivity.this.setResult(Activity.RESULT_OK, intent);      
				    } catch (Exception e) {
				        e.printStackTrace();
				        // A failed request, a non-success HTTP status rejected by
				        // BasicResponseHandler, or a bad JSON reply ends with RESULT_OK and no
				        // data, which PluginFA reports as a failed payment.
				        FAMobileActivity.this.setResult(Activity.RESULT_OK);
				    }
				    // Connection shutdown, dialog dismissal and finish run whether or not the
				    // request succeeded.
				    httpClient.getConnectionManager().shutdown();
				    mSpinner.dismiss();
				    FAMobileActivity.this.finish();
				}
			}).start();
		}
	};
	
	@Override
	public void onStart() {
		super.onStart();
		// Reports this screen's start to EasyTracker, paired with the stop call in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
}
