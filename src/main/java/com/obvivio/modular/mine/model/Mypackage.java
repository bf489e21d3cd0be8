/*
 * Plain holder of four public String fields, read and written directly with no accessors.
 */
package com.obvivio.modular.mine.model;

public class Mypackage{
	public String name;
	public String msg_title;
	public String msg_text;
	public String id;

}
