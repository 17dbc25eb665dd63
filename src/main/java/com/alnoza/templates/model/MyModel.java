/*
 * Row record whose fields are set once by the constructor and only read afterwards. DataAdapter
 * uses getType to choose the row's layout, then reads headerName for a header and drawable for a
 * tile.
 */
package com.alnoza.templates.model;

/**
 * One row of the template grid: type 1 is a category header (headerName set), type 2 a template
 * tile of the category categoryname.
 */
public class MyModel {
    private int type;
    private String headerName;
    private String categoryname;
    private String drawable;
    private String preview;
    private String metafile;
    private boolean purchase;

    /**
     * Five String parameters come in a row after type, so swapping two of them still compiles.
     */
    public MyModel(int type, String headerName, String categoryname, String drawable, String preview, String metafile, boolean purchase) {
        this.type = type;
        this.headerName = headerName;
        this.categoryname = categoryname;
        this.drawable = drawable;
        this.preview = preview;
        this.metafile = metafile;
        this.purchase = purchase;
    }

    public int getType() {
        return type;
    }

    public String getHeaderName() {
        return headerName;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getDrawable() {
        return drawable;
    }

    public String getPreview() {
        return preview;
    }

    public String getMetafile() {
        return metafile;
    }

    public boolean isPurchase() {
        return purchase;
    }
}
