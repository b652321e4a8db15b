package com.nd.rmpersonal.dao.migration.step;

import android.content.Context;

import com.nd.rmpersonal.dao.base.DbTxSupport;
import com.nd.rmpersonal.dao.base.SqliteCrudSupport;

/**
 * Base for one schema step; subclasses pass their version number and put their SQL in execute.
 */
public abstract class UpgradeStep extends DbTxSupport implements Migration {
	/** Database version this step belongs to; it runs when the stored version is lower. */
	public int mVersion;
	protected SqliteCrudSupport statementBuilder;
	protected final String logTag;
	
	public UpgradeStep(Context ctx,int ver) {
		super(ctx);
		statementBuilder = new SqliteCrudSupport();
		this.mVersion = ver;
		// Example: version 14 logs under "SqliteVer 14:".
		logTag = "SqliteVer " + mVersion + ":";
	}
}
