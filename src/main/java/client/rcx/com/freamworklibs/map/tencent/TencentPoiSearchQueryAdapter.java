/*
 * Builds a Tencent SearchParam from the generic POI query calls, with each setter writing straight
 * into the wrapped parameter object.
 */
package client.rcx.com.freamworklibs.map.tencent;

import client.rcx.com.freamworklibs.map.IPoiSearchQueryTarget;

import com.tencent.lbssearch.object.param.SearchParam;

public class TencentPoiSearchQueryAdapter extends AbsTencentAdapter<SearchParam> implements IPoiSearchQueryTarget {


    public TencentPoiSearchQueryAdapter() {
        this(new SearchParam());
    }

    public TencentPoiSearchQueryAdapter(SearchParam target) {
        super(target);
    }

    @Override
    public void setPageSize(int pageSize) {
        getTarget().page_size(pageSize);
    }

    @Override
    public void setPageNum(int pageNum) {
        // Pages are counted from 0 here and from 1 by the Tencent search.
        getTarget().page_index(pageNum + 1);
    }

    @Override
    public IPoiSearchQueryTarget get(String keyword, String ktype, String regionCode) {
        // ktype is not used. The region code becomes a poi region boundary on the wrapped
        // parameter, and the same instance is returned so calls can be chained.
        getTarget().keyword(keyword).boundary(new SearchParam.Region().poi(regionCode));
        return this;
    }

    @Override
    public boolean equals(IPoiSearchQueryTarget query) {
        return false;
    }
}
