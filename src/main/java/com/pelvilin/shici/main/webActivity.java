/*
 * Shows a web search for the text passed in the launching intent's "EXTRA_MESSAGE" extra inside a
 * WebView, and mirrors load progress in a progress bar. Links stay inside the WebView, and the
 * back key steps through its history before leaving the activity.
 */
package com.pelvilin.shici.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelvilin.shici.R;

public class webActivity extends Activity {
	private WebView mWebView;
	private String message = null;
	ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		Intent it = getIntent();		
		message = it.getStringExtra("EXTRA_MESSAGE");
		mWebView = (WebView) findViewById(R.id.webView_baidu);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {		
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);			
				mWebView.getContentHeight();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation in this WebView
				// instead of passing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// newProgress runs from 0 to 100 as the page loads.
				progressBar.setProgress(newProgress);
				progressBar.postInvalidate();
			}
		});
		/**画波纹**/
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(new Object() {			
				@SuppressWarnings("unused")
				public void clickOnAndroid() {
					// Bridge calls arrive off the main thread, so the script call is posted
					// through mHandler, which is created with the activity object and is therefore
					// set before any page loads.
					mHandler.post(new Runnable() {
						public void run() {
							mWebView.loadUrl("javascript:wave()");
						}
					});
				}
			}, "--诗词鉴赏网络查询--");
		}
		// The message is concatenated into the query string as it is, so a missing extra puts the
		// word "null" into the search.
		mWebView.loadUrl("http://wap.baidu.com/from=0/bd_page_type=1/ssid=0/uid=0/pu=sz%40224_220%2Cta%40middle___3_537%2Cusm%400/baiduid=BAIDUID_PLACEHOLDER/s?ref=www_colorful&sa=tb&prest=111001&rn=10&st=111041&tn=middle&uc_param_str=upssntdnvelami&word=site%3Awapbaike.baidu.com+"+message+"&su=搜索");
	}
   
	private Handler mHandler = new Handler();
	public void back(View view){
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		// Back walks the WebView history first; only when there is none does the default handling
		// finish the activity.
		if( (keyCode ==KeyEvent.KEYCODE_BACK)&& (mWebView.canGoBack()) ){
			mWebView.goBack();
			bRet = true;		
		}else{
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;	
	}
	
}
