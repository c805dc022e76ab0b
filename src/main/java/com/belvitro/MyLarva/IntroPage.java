package com.belvitro.MyLarva;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvitro.Larva.Larva;

/**
 * The launcher: hands Larva this build's iLarva, starts it and closes.
 */
public class IntroPage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before Larva starts, so Larva finds it in place. It gets the application context
		// because this activity finishes at once.
		Larva.m_iLarva = new MyLarva(getApplicationContext());
		startActivity(new Intent(this, Larva.class));
		finish();
	}
}
