/*
 * POI query built by get from a keyword, category and city, paged with a page number and page
 * size; equals compares it with another query.
 */
package client.rcx.com.freamworklibs.map;

public interface IPoiSearchQueryTarget {
    IPoiSearchQueryTarget get(String query, String category, String city);

    void setPageNum(int pageNum);

    void setPageSize(int pageSize);

    boolean equals(IPoiSearchQueryTarget other);
}
