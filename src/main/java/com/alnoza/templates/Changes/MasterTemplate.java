/*
 * Read-only holder: the getters return the stored base URL and category list as they are, so edits
 * to the returned list change the held one.
 */
package com.alnoza.templates.Changes;

import java.util.List;

/**
 * Root of the master template JSON (asset masterTemplate3.json or its cached copy): the base URL
 * the metafile paths are joined to, and the categories in display order.
 */
public class MasterTemplate {
    private String baseurl;
    private List<Category> categories;

    public String getBaseurl() {
        return baseurl;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
