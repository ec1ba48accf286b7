/*
 * Serializable server response: a status flag, an error number and text, a generic data payload,
 * and string fields for time, login limits and event messages.
 */
package com.game.sdk.reconstract.base;

import java.io.Serializable;

public class BaseResult<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean status;
	public int errorno;
	public String errortext;
	
	public String firstNum;
	public T data;
	public String time;
	
	public String active_time;
	public String limit_login;
	public String time_left;

	public String event_type;
	public String event_data_message;
	public String event_data_title;
}
