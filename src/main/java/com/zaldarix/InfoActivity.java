/*
 * Shows the info screen and makes its share button start a share intent built from the app's share
 * title, summary and market URL.
 */
package com.zaldarix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.Common.CommonTools;
import com.Common.CommonValues;

public class InfoActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		
		setContentView(R.layout.activity_infos);
		
		Button shareBtn = (Button)findViewById(R.id.infos_sharebtn);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(CommonTools.CreateShareIntent(getString(R.string.share), getString(R.string.shareappsummary), CommonValues.AppMarketUrl));
			}
		});
	}
}
