/*
 * Shows a static help screen from its layout. The only behaviour is a title bar whose left button
 * acts as back.
 */
package com.obtarel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.tsz.afinal.annotation.view.ViewInject;

public class NomalQuestionsActivity extends BaseActivity {

	@ViewInject(id = R.id.bt_headRight)
	Button bt_headRight;
	@ViewInject(click = "onClick", id = R.id.bt_headLeft)
	Button bt_headLeft;
	@ViewInject(id = R.id.tv_headMiddle)
	TextView tv_headMiddle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nomal_question);
		initHead();
	}

	private void initHead() {
		bt_headLeft.setBackgroundResource(R.drawable.top_back);
		bt_headRight.setVisibility(View.GONE);
		tv_headMiddle.setText(getString(R.string.nomal_questions));
	}
	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	protected void handleTitleBarEvent(int event) {

	}
	
	@Override
	public void onClick(View view) {
		// The base handler runs first, then a back-button click closes the screen.
		super.onClick(view);

		if (view == bt_headLeft) {
			finish();
		}
	}

}
