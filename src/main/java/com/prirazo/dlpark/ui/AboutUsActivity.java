/*
 * Page with no code of its own; its behaviour comes from TitleBarActivity.
 */
package com.prirazo.dlpark.ui;

public class AboutUsActivity extends TitleBarActivity {
}
