/*
 * Pairs a section with the category names for that section, both plain strings. The no-argument
 * constructor leaves both null for later setters; the two-argument one fills them in field order.
 */
package com.vv.model;

public class MarketNavigationModel {

    /**
     * 分组模块
     */
    private String  section;

    /**
     * 分组模块的分类名称
     */
    private String sectionCateNames;

    public MarketNavigationModel() {
    }

    public MarketNavigationModel(String section, String sectionCateNames) {
        this.section = section;
        this.sectionCateNames = sectionCateNames;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSectionCateNames() {
        return sectionCateNames;
    }

    public void setSectionCateNames(String sectionCateNames) {
        this.sectionCateNames = sectionCateNames;
    }
}
