/*
 * One page of results: the list starts empty, alongside page count, current page and navigation
 * flags.
 */
package logic.model;

import java.util.ArrayList;

public class PagingInfo<T> 
{
	public int pages;
	public int curPage;
	public boolean hasNextPage = false;
	public boolean hasPrePage = false;
	
	public ArrayList<T> list = new ArrayList<T>();
}
