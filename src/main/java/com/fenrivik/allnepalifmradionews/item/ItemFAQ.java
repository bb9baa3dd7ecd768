/*
 * Holds one FAQ entry's id, name and description plus an expandable flag that always starts false;
 * the flag is the only field with a setter.
 */
package com.fenrivik.allnepalifmradionews.item;

public class ItemFAQ {

    public String id;
    public String name;
    public String description;
    public Boolean expandable;

    public ItemFAQ(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.expandable = false;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getid() {
        return id;
    }

    public Boolean isExpandable() {
        return expandable;
    }

    /**
     * The field is a boxed Boolean, so null is accepted here; a caller unboxing isExpandable()
     * would then throw.
     */
    public void setExpandable(Boolean expandable) {
        this.expandable = expandable;
    }


}
