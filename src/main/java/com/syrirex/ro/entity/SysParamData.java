/*
 * A named system parameter with its value as text. It has no setters.
 */
package com.syrirex.ro.entity;

public class SysParamData {

    private String paraName;
    private String paraval;

    public String getParaName() {
        return paraName;
    }

    public String getParaval() {
        return paraval;
    }
}
