/*
 * Holds one AMap PoiSearch.Query, built by get(keyWord, category, city) or passed to the
 * constructor; the paging setters and equals forward to it, so after the no-argument constructor
 * they need get to run first.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.IPoiSearchQueryTarget;

import com.amap.api.services.poisearch.PoiSearch;

public class AmapPoiSearchQueryAdapter implements IPoiSearchQueryTarget {
    private PoiSearch.Query query;

    public AmapPoiSearchQueryAdapter(){}

    public AmapPoiSearchQueryAdapter(PoiSearch.Query query) {
        this.query = query;
    }

    @Override
    public void setPageSize(int pageSize) {
        query.setPageSize(pageSize);
    }

    @Override
    public void setPageNum(int page) {
        query.setPageNum(page);
    }

    @Override
    public IPoiSearchQueryTarget get(String keyWord, String category, String city) {
        query = new PoiSearch.Query(keyWord, category, city);
        return this;
    }

    @Override
    public boolean equals(IPoiSearchQueryTarget query) {
        // Compares the wrapped queries with PoiSearch.Query.equals; the argument must be an
        // AmapPoiSearchQueryAdapter.
        return this.query.equals(((AmapPoiSearchQueryAdapter) query).getQuery());
    }

    public PoiSearch.Query getQuery() {
        return query;
    }
}
