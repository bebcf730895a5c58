package com.prirazo.dlpark.ui;

public class BerthPayActivity extends TitleBarActivity {
}
