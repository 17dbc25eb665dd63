/*
 * Read-only holder of one template: the three strings are null unless filled in, and getPurchase
 * is false unless set.
 */
package com.alnoza.templates.Changes;

/**
 * One template of a category: the drawable its tile shows, the preview the template screen
 * shows, the metafile path (joined to the base URL) and whether it is a paid template.
 */
public class Template {
    private String drawable;
    private String preview;
    private String metafile;
    private boolean purchase;

    public String getDrawable() {
        return drawable;
    }

    public String getPreview() {
        return preview;
    }

    public String getMetafile() {
        return metafile;
    }

    public boolean getPurchase() {
        return purchase;
    }
}
