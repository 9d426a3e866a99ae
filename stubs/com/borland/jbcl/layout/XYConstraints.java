// Stand-in for JBuilder's com.borland.jbcl.layout library, which no package registry serves.
// Holds only what dorterex.MainFrame uses.
package com.borland.jbcl.layout;

/** Where XYLayout puts a component. A width or height below 1 means the preferred one.
 */
public class XYConstraints {

    int x, y, width, height;

    public XYConstraints(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

}
