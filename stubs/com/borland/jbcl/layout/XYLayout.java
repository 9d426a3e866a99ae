// Stand-in for JBuilder's com.borland.jbcl.layout library, which no package registry serves.
// Holds only what dorterex.MainFrame uses.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;

/** Puts each component at the position and size its XYConstraints give.
 */
public class XYLayout implements LayoutManager2 {

    private HashMap constraints = new HashMap();  // Component to XYConstraints

    public void addLayoutComponent(Component comp, Object constr)
    {
        if (constr instanceof XYConstraints)
            constraints.put(comp, constr);
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
        constraints.remove(comp);
    }

    /**
     * The component's bounds relative to the insets, with sizes below 1 taken from its preferred
     * size.
     */
    private int[] bounds(Component comp)
    {
        XYConstraints c = (XYConstraints) constraints.get(comp);
        if (c == null)
            c = new XYConstraints(0, 0, -1, -1);
        Dimension pref = comp.getPreferredSize();
        return new int[] { c.x, c.y, c.width < 1 ? pref.width : c.width,
                           c.height < 1 ? pref.height : c.height };
    }

    public void layoutContainer(Container parent)
    {
        Insets in = parent.getInsets();
        for (int i = 0; i < parent.getComponentCount(); ++i) {
            Component comp = parent.getComponent(i);
            int[] b = bounds(comp);
            comp.setBounds(in.left + b[0], in.top + b[1], b[2], b[3]);
        }
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        int w = 0;
        int h = 0;
        for (int i = 0; i < parent.getComponentCount(); ++i) {
            int[] b = bounds(parent.getComponent(i));
            w = Math.max(w, b[0] + b[2]);
            h = Math.max(h, b[1] + b[3]);
        }
        Insets in = parent.getInsets();
        return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent)
    {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container parent)
    {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container parent)
    {
        return 0.5f;
    }

    public void invalidateLayout(Container parent)
    {
    }

}
