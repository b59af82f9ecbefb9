// Stand-in for the search SDK's result base: the error code every answer carries.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
