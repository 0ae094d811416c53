/*
 * Holds one app's settings: package name, label, uid, a state, and current and default colours.
 * The copy constructor copies each field, and equals compares only the package name.
 */
package com.lordara.android.container;

import java.io.Serializable;

public class AppInfoObject implements Serializable {
    public int state, uid;
    public Integer color, defaultColor;
    public String name, pkg; 

    public AppInfoObject() {
    }

    public boolean equals(AppInfoObject o) {
        return pkg.equals(o.pkg);
    }

    public AppInfoObject(AppInfoObject obj) {
        this.state = obj.state;
        this.uid = obj.uid;
        this.color = obj.color;
        this.defaultColor = obj.defaultColor;
        this.name = obj.name;
        this.pkg = obj.pkg;
    }
}
