/*
 * Implements DataSource with all three getters returning an empty string, so remote, cache and
 * custom sources all give the same result.
 */
package com.renvanor.client.account.model.dataimpl;

import com.renvanor.client.DataSource;

public class InvoiceQuotaDataSourceImpl implements DataSource {

	@Override
	public String getDataFromRemote() {
		return "";
	}

	@Override
	public String getDataFromCache() {
		return "";
	}

	@Override
	public String getDataFromCustom() {
		return "";
	}

}
