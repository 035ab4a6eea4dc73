/* Stand-in for Tencent's com.tencent.lbssearch.object.param.SearchParam: a keyword search (see TencentSearch). */
package com.tencent.lbssearch.object.param;

public class SearchParam
{
    public static class Region
    {
        private String poi;
        
        /** The city, by name or code. */
        public Region poi(String city)
        {
            poi = city;
            return this;
        }
        
        /** Read by the TencentSearch stand-in. */
        public String getPoi()
        {
            return poi;
        }
    }
    
    private String keyword;
    
    private Region boundary;
    
    private int pageIndex = 1;
    
    private int pageSize = 10;
    
    public SearchParam keyword(String keyword)
    {
        this.keyword = keyword;
        return this;
    }
    
    public SearchParam boundary(Region region)
    {
        boundary = region;
        return this;
    }
    
    /** Pages are counted from 1. */
    public SearchParam page_index(int pageIndex)
    {
        this.pageIndex = pageIndex;
        return this;
    }
    
    public SearchParam page_size(int pageSize)
    {
        this.pageSize = pageSize;
        return this;
    }
    
    /** Read by the TencentSearch stand-in. */
    public String getKeyword()
    {
        return keyword;
    }
    
    public Region getBoundary()
    {
        return boundary;
    }
    
    public int getPageIndex()
    {
        return pageIndex;
    }
    
    public int getPageSize()
    {
        return pageSize;
    }
}
