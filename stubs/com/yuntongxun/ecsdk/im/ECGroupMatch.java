/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECGroupMatch: what ECGroupManager.searchPublicGroups looks for: a group id (exact) or a part of a group name.
 */
package com.yuntongxun.ecsdk.im;

public class ECGroupMatch {

	public enum SearchType {
		GROUPID, GROUPNAME
	}

	private SearchType searchType;
	private String keywords;

	public ECGroupMatch(SearchType searchType) {
		this.searchType = searchType;
	}

	public SearchType getSearchType() {
		return searchType;
	}

	public void setSearchType(SearchType searchType) {
		this.searchType = searchType;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	/**
	 * Same as setKeywords (callers use both spellings).
	 */
	public void setkeywords(String keywords) {
		this.keywords = keywords;
	}
}
