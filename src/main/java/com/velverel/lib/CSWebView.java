/*
 * Shows a fullscreen dialog that hosts a WebView, loads a request URL and watches for navigation
 * to a close URL, which it turns into a result on the owning activity. onCreate sets up the window
 * and then calls setUpWebView, which connects the private CSWebViewClient to this dialog. The
 * client drives the spinner through setProgressing as pages start and finish, and ends the flow
 * through onWebViewResult and onClose. A result is delivered by replacing the activity's intent;
 * closing, backing out or a load error leaves that intent untouched.
 */
package com.velverel.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class CSWebView extends Dialog {
	
	/**
	 * Set from the constructor's context so that onWebViewResult can replace its intent.
	 */
	private Activity mActivity;
	
	/**
     * The WebView within the Dialog.
     */
    private WebView mWebView;

    /**
     * The url to load.
     */
    private String requestUrl;
    /**
     * URL prefix that ends the flow when a page starts loading under it; an empty string turns the
     * check off.
     */
    private String closeUrl;
    private String title;

    /**
     * The spinning progress bar to be shown while loading.
     */
    private ProgressDialog mSpinner;
	
   
    /**
     * The context must be an Activity because it is cast to one here; the translucent, no-title,
     * fullscreen theme makes the dialog cover the screen.
     */
    public CSWebView(Context context, String title, String url, String closeUrl) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.requestUrl = url;
        this.closeUrl = closeUrl;
        this.title = title;
        this.mActivity = (Activity)context;
    }
    
    /**
     * Teardown shared by the close button, back with no history, load errors and the close-URL
     * match. Failures while dismissing the spinner or destroying the WebView are swallowed, so the
     * dialog is still dismissed. The final call passes false, which onWebViewResult ignores, so a
     * result the client already stored stays on the activity.
     */
    private void onClose()
	{
    	try{
    		mSpinner.dismiss();
    		if (mWebView != null) {
    			mWebView.stopLoading();
    			mWebView.destroy();
    			mWebView = null;
    		}
    	}catch(Exception e){
    		
    	}
    	dismiss();
    	
    	onWebViewResult(false,null);
	}
    
    /**
     * The back key walks the WebView history first and only closes the dialog from the first page.
     */
    private void onBack()
    {
    	if(mWebView.canGoBack()){
    		mWebView.goBack();
    	}else{
    		onClose();
    	}
    	
    }
    
    @SuppressLint("SetJavaScriptEnabled")
	private void setUpWebView() 
    {
    	setContentView(R.layout.webview);
    	mWebView = (WebView)findViewById(R.id.webview);
    	Button btnClose = (Button)findViewById(R.id.close);
    	TextView titleView = (TextView)findViewById(R.id.title);
    	mWebView.setScrollContainer(false);
    	mWebView.setVerticalScrollBarEnabled(false);
    	mWebView.setHorizontalScrollBarEnabled(false);
    	mWebView.getSettings().setJavaScriptEnabled(true);
    	// The client gets the close URL and this dialog so it can drive the spinner and end the
    	// flow.
    	mWebView.setWebViewClient(new CSWebViewClient(closeUrl,this));
    	
    	mWebView.loadUrl(requestUrl);
    	mWebView.setVisibility(View.VISIBLE);
    	
    	btnClose.setOnClickListener(new View.OnClickListener() {
         	public void onClick(View v) {
         		onClose();
     	    }
     	});
    	
    	titleView.setText(title);
     	

    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The spinner is created before setUpWebView starts loading, so the client's first
        // setProgressing call finds it.
        mSpinner = new ProgressDialog(getContext());
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage("Loading...");
        
        // Outside touches and system cancel are disabled, so the dialog ends only through the
        // onClose paths.
        setCanceledOnTouchOutside(false); 
        setCancelable(false);
        
        DialogInterface.OnKeyListener closeListener = new DialogInterface.OnKeyListener() 
        {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
            	boolean rc = false;

            	if (keyCode == KeyEvent.KEYCODE_BACK)
            	{
            		onBack();
            		// Returning true marks the back key as handled after onBack has acted on it.
            		rc = true;
            	}

            	return rc;

            }
        };

        setOnKeyListener(closeListener); 
        
        // requestWindowFeature has to run before setContentView, which happens inside
        // setUpWebView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFeatureDrawableAlpha(0, 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        setUpWebView();
    }
    
    public void setProgressing(boolean progress) {
        // Acts only when the wanted state differs from the current one, so repeated calls with the
        // same value do nothing.
        if (mSpinner != null && mSpinner.isShowing() != progress) {
            if (progress)
                mSpinner.show();
            else
                mSpinner.dismiss();
        }
    }

    /**
     * Only a success writes anything. It replaces the activity's intent with one carrying
     * plugin=true, command="webview" and the content, storing null content as "".
     */
    public void onWebViewResult(boolean isSuccess, String content) {

        if (isSuccess) {
            Intent newIntent = new Intent();
            newIntent.putExtra("plugin", true);
            newIntent.putExtra("command", "webview");

            if (content != null)
                newIntent.putExtra("content", content);
            else
                newIntent.putExtra("content", "");

            mActivity.setIntent(newIntent);
        }
    }

    private class CSWebViewClient extends WebViewClient {
    	
    	private String checkUrl;
    	private CSWebView myView;
    	
    	private CSWebViewClient(String closeUrl,CSWebView view) {
            this.checkUrl = closeUrl;
            this.myView = view;
        }
    	

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error closes the dialog, tearing down the WebView, and reports it as not
            // successful.
            myView.onWebViewResult(false, null);
            myView.onClose();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!"".equals(checkUrl) && url.startsWith(checkUrl)) {
                view.stopLoading();

                String[] contents = url.split("\\?", 2);
                if (contents.length == 2)
                    myView.onWebViewResult(true, contents[1]);
                else
                    myView.onWebViewResult(true, "");

                
                // onClose then reports false, which leaves this success intent in place.
                myView.onClose();

            } else {
                super.onPageStarted(view, url, favicon);
                myView.setProgressing(true);
            }
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            myView.setProgressing(false);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels that load instead of proceeding.
            handler.cancel();
        }
       
        
    }
    
    
   
}
