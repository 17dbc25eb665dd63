/*
 * Plain holder: both fields start null and change only through the setters, and the template list
 * is kept as given, not copied.
 */
package com.alnoza.templates.Changes;

import java.util.List;

/** One category of the master template JSON: its name and its templates. */
public class Category {
    private String catName;
    private List<Template> templates;

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    public void setTemplates(List<Template> templates) {
        this.templates = templates;
    }
}
