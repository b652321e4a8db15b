/*
 * Contract for a step that migrates one synced content record.
 */
package com.nd.rmpersonal.dao.upgrade.api;

import com.nd.rmpersonal.sync.model.ContentModel;

public interface ModelUpgrader {

    public void execute(ContentModel contentModel);
}
