/*
 * A config value representing false, typed FALSE when constructed.
 */
package com.longevitysoft.android.value;

public class FalseValue extends ConfigValue {
	private static final long serialVersionUID = -8533886020773567552L;

	public FalseValue() {
		this.setType(ValueType.FALSE);
	}
}
