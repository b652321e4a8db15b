/*
 * A Serializable ArrayList subtype, used by ServerItems as its concrete item list.
 */
package com.nd.rmpersonal.sync.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultItems<T> extends ArrayList<T> implements Serializable {
	private static final long serialVersionUID = 1L;

}
