/*
 * A holder that pairs an entity with a progress count and its total.
 */
package com.nd.rmpersonal.dao;

import com.nd.rmpersonal.dao.model.EntityObject;

public class ModelProgress<T extends EntityObject>{
	
	public T model;
	
	public int total;
	
	public int progress;

}
