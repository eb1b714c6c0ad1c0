/*
 * Holds a single nullable name as a plain entity, with no session, DAO calls or relations.
 */
package com.tencent.bmqq.store;

/** 
 * Entity mapped to table "LICENSE".
 */
public class License  {

    private String name;

    public License() {
    }

    public License(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
