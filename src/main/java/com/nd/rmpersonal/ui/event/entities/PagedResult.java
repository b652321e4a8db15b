/*
 * Holds one page of items in list, with total starting at 0.
 */
package com.nd.rmpersonal.ui.event.entities;

import java.util.List;

public class PagedResult<M> {
    public int total = 0;
    public List<M> list;
}
