/*
 * A mutable holder for one chat row, with no checks: the type is kept as any int and the text may
 * be null.
 */
package com.xk.robort.bine;

/**
 * One row of the chat list: type 0 is a reply (left row), 1 a sent line (right row).
 */
public class MessageInfo {
	private int type;
	private String value;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
