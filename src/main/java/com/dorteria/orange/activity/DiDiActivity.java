/*
 * Activity whose creation runs only the superclass setup and then prints 111 to standard output,
 * setting no layout.
 */
package com.dorteria.orange.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dorteria.orange.jsmodel.MyApplication;

public class DiDiActivity extends Activity {

	private MyApplication myApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println(111);
	}

	
	
}
