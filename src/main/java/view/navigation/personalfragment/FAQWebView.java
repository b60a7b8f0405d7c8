package view.navigation.personalfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.synerex.easylife.R;

import http.Http_Url;

/**
 * 常见问题: the questions page that the server serves, shown in a WebView.
 */
public class FAQWebView extends Activity {

	ImageView top_left;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
		top_left = (ImageView) findViewById(R.id.top_left);
		top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.webView);
		// Links inside the page stay in this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(Http_Url.Url + "faq");
	}
}
