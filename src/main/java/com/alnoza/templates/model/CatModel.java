/*
 * Only the selected flag can change, through setSelected, and CategoryAdapter reads it on every
 * bind; the name is fixed at construction.
 */
package com.alnoza.templates.model;

/** One entry of the category strip: its name and whether it is the selected one. */
public class CatModel {
    private boolean selected;
    private String name;

    public CatModel(boolean selected, String name) {
        this.selected = selected;
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }
}
