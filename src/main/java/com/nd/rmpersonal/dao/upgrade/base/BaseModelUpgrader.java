/*
 * Base for upgraders; it stores the model version that each subclass passes in.
 */
package com.nd.rmpersonal.dao.upgrade.base;

import com.nd.rmpersonal.dao.upgrade.api.ModelUpgrader;

public abstract class BaseModelUpgrader implements ModelUpgrader{
    public int mVersion ;

    public BaseModelUpgrader(int version){
        this.mVersion = version ;
    }
}
