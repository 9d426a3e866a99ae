// Stand-in for JBuilder's com.borland.jbcl.layout library, which no package registry serves.
// Holds only what dorterex.MainFrame uses: a single "Root" pane, with no splits.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/** Lets the component added as "Root" fill the container.
 */
public class PaneLayout implements LayoutManager2 {

    private Component root;

    public void addLayoutComponent(Component comp, Object constr)
    {
        // Only the Root pane is ever laid out here; a component added with another position keeps
        // whatever bounds it had, whereas JBuilder's PaneLayout splits the named pane for it.
        if (constr instanceof PaneConstraints
                && "Root".equals(((PaneConstraints) constr).position))
            root = comp;
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
        if (comp == root)
            root = null;
    }

    public void layoutContainer(Container parent)
    {
        Insets in = parent.getInsets();
        if (root != null)
            root.setBounds(in.left, in.top, parent.getWidth() - in.left - in.right,
                           parent.getHeight() - in.top - in.bottom);
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        Insets in = parent.getInsets();
        Dimension d = root == null ? new Dimension() : root.getPreferredSize();
        return new Dimension(d.width + in.left + in.right, d.height + in.top + in.bottom);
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
