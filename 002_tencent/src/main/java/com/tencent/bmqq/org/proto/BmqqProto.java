package com.tencent.bmqq.org.proto;

public final class BmqqProto {
	/**
	 * Private constructor keeps this holder class from ever being instantiated.
	 */
	private BmqqProto() {
	}
}
