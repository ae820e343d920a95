/*
 * Contact-us screen with four tappable rows and no server calls. The rows place a phone call to a
 * number from resources, open Comment_Activity, compose a feedback mail with the device's details
 * filled in, or open AppConstants.WEIBO_URL. It reads the stored uid on creation, and initData
 * does nothing. The only path through the code is onClick switching on the tapped view's id.
 */
package com.evrobex.app.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrobex.app.AppConstants;
import com.evrobex.app.R;

public class Contact_Us_Activity extends BaseActivity implements View.OnClickListener{

	private ImageView backButton;
	private TextView ignoreText,titleText;
	private RelativeLayout layout01,layout02,layout03,layout04;
	private SharedPreferences preferences;
	private String uid2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contact_us);
		
		// Reads the logged-in uid from the shared "config" preferences, defaulting to "".
		preferences = getSharedPreferences("config",MODE_PRIVATE);
		uid2 = preferences.getString("uid","");
		// Views must be found before bindListeners attaches click handlers to them.
		initViews();
		bindListeners();
		initData();
	}

	
	@Override
	void initViews() {
		backButton = (ImageView)findViewById(R.id.iv_back);
		ignoreText = (TextView) findViewById(R.id.tv_ignore);
		titleText = (TextView)findViewById(R.id.tv_title);
		ignoreText.setVisibility(View.GONE);
		titleText.setText("联系我们");
		
		layout01 = (RelativeLayout)findViewById(R.id.relative01);
		layout02 = (RelativeLayout)findViewById(R.id.relative02);
		layout03 = (RelativeLayout)findViewById(R.id.relative03);
		layout04 = (RelativeLayout)findViewById(R.id.relative04);
		
		TextView sinaText = (TextView) findViewById(R.id.tv_sina);
		
	}

	@Override
	void initData() {
		
		
	}

	@Override
	void bindListeners() {
		backButton.setOnClickListener(this);
		layout01.setOnClickListener(this);
		layout02.setOnClickListener(this);
		layout03.setOnClickListener(this);
		layout04.setOnClickListener(this);
	
	}
	

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.relative01:
			// ACTION_CALL places the call directly rather than opening the dialer. On Android this
			// needs the CALL_PHONE permission, or startActivity throws.
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+getResources().getString(R.string.about_phone)));
			startActivity(intent);
			break;
		case R.id.relative02:
			Intent intent2 = new Intent(Contact_Us_Activity.this,Comment_Activity.class);
			startActivity(intent2);
			break;
		case R.id.relative03:
			
			// feedback mail prefilled with device information
	        Intent data=new Intent(Intent.ACTION_SEND);  
	        // EXTRA_EMAIL expects an array of addresses; here it holds the single address from
	        // R.string.about_email.
	        data.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.about_email)});  
	        data.putExtra(Intent.EXTRA_SUBJECT, "[别忘了]产品反馈");  
	        StringBuffer sb =new StringBuffer();
	        // The leading breaks leave empty lines at the top of the body, above the device
	        // details.
	        sb.append("<br><br><br><br><br>");
	        
	        sb.append("<br>软件版本:"+android.os.Build.DISPLAY);
	        sb.append("<br>厂商："+android.os.Build.MANUFACTURER);
	        
	        // The kernel version comes from the JVM's os.version system property, not from
	        // android.os.Build.
	        String kernelVersion =System.getProperty("os.version"); 
	        sb.append("<br>内核版本："+kernelVersion);
	        sb.append("<br>API版本:"+android.os.Build.VERSION.SDK_INT);
	  
	        sb.append("<br>产品名称:"+android.os.Build.PRODUCT);
	          
	        sb.append("<br>产品型号:"+android.os.Build.MODEL); 
	          
	        // Html.fromHtml turns each <br> into a line break, so the extra is styled text rather
	        // than raw markup.
	        data.putExtra(Intent.EXTRA_TEXT,Html.fromHtml(sb.toString()));  
	        data.putExtra(Intent.EXTRA_STREAM, Uri.parse("")); 
	        // With the text/plain type, any app that accepts plain-text sends can handle the
	        // intent, not only mail clients.
	        data.setType("text/plain");  
	        startActivity(data); 
			
			break;
		case R.id.relative04:
			Intent intent3 = new Intent();
			intent3.setAction(Intent.ACTION_VIEW);
			// Whatever app handles ACTION_VIEW for that URL opens it, typically a browser.
			intent3.setData(Uri.parse(AppConstants.WEIBO_URL));
			startActivity(intent3);
			break;
		default:
			break;
		}
	}
	
}
