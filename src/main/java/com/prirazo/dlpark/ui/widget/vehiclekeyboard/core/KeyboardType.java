package com.prirazo.dlpark.ui.widget.vehiclekeyboard.core;

/** Keyboard layouts; CIVIL_WJ adds the "WJ" key to the province keys. */
public enum KeyboardType {
	CIVIL_WJ
}
