package com.dorteria.orange.activity;

import android.app.Activity;

/**
 * 启动页与引导页的基类
 */
public class BaseActivity extends Activity {
}
