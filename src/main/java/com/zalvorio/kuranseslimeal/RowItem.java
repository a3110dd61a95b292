package com.zalvorio.kuranseslimeal;

/**
 * One row of the list: the text that the row shows.
 */
public class RowItem {

	private final String title;

	public RowItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
