/*
 * Declares a result int and four reserved bytes, with no constructor or accessors.
 */
package com.p2p;

public class MSG_PTZ_CONTROL_RESP {
	 int result;
	 byte[] reserved = new byte[4];
}
