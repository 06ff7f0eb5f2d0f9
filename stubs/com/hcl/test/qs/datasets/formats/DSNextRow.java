package com.hcl.test.qs.datasets.formats;

import java.util.List;

/**
 * Stand-in for the maker's client library, which can't be had here: the next row(s) of a cursor,
 * their 1-based numbers and their values. Both lists are empty when no row is left.
 */
public class DSNextRow {

	public List<Integer> rowNumbers;

	public List<List<String>> rowContent;
}
