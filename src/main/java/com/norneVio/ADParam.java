package com.norneVio;

import com.libVigame.VigameLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * One ad request, made by the game: its id, the code id of its ad slot and named values such as
 * x, y, width and height for a msg. The agents report what happens to it, and the game reads the
 * outcome, in order, with getStatus.
 */
public class ADParam {

	private static final String TAG = "ADParam";

	private final int id;
	private final String code;
	private final HashMap<String, String> values = new HashMap<String, String>();
	private final List<String> status = new ArrayList<String>();

	public ADParam(int id, String code) {
		this.id = id;
		this.code = code;
	}

	public int getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Setting the same name again replaces the earlier value.
	 */
	public void setValue(String name, String value) {
		values.put(name, value);
	}

	/**
	 * The named value, or "" when it is not set.
	 */
	public String getValue(String name) {
		String value = values.get(name);
		// Callers must handle "" themselves, because Integer.parseInt("") throws
		// NumberFormatException.
		return value == null ? "" : value;
	}

	public void setStatusLoadSuccess() {
		report("loadSuccess");
	}

	public void setStatusLoadFail() {
		report("loadFail");
	}

	public void openSuccess() {
		report("openSuccess");
	}

	public void openFail() {
		report("openFail");
	}

	public void onClicked() {
		report("clicked");
	}

	public void setStatusClosed() {
		report("closed");
	}

	/**
	 * What the agents reported for this request, in order.
	 */
	public List<String> getStatus() {
		// This is a read-only view, not a copy, so reports made later also appear in a list
		// already returned.
		return Collections.unmodifiableList(status);
	}

	/**
	 * Every report is logged and appended, with no check on order or repeats. For example,
	 * openSuccess followed by openFail both stay in the list.
	 */
	private void report(String result) {
		VigameLog.i(TAG, "id=" + id + ",code=" + code + "," + result);
		status.add(result);
	}
}
