// Stand-in for JBuilder's com.borland.jbcl.layout library, which no package registry serves.
// Holds only what dorterex.MainFrame uses.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/** Stacks components top to bottom at their preferred heights, each stretched to the column's
 * width, with 5-pixel gaps. The alignment places the stack at the top (0), middle (1) or bottom
 * (2).
 */
public class VerticalFlowLayout implements LayoutManager {

    private static final int GAP = 5;
    private int alignment = 0;

    public void setAlignment(int alignment)
    {
        this.alignment = alignment;
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public void layoutContainer(Container parent)
    {
        Insets in = parent.getInsets();
        int width = parent.getWidth() - in.left - in.right - 2 * GAP;
        int extra = parent.getHeight() - preferredLayoutSize(parent).height;
        int y = in.top + GAP + extra * alignment / 2;
        for (int i = 0; i < parent.getComponentCount(); ++i) {
            Component comp = parent.getComponent(i);
            int h = comp.getPreferredSize().height;
            comp.setBounds(in.left + GAP, y, width, h);
            y += h + GAP;
        }
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        Insets in = parent.getInsets();
        int w = 0;
        int h = GAP;
        for (int i = 0; i < parent.getComponentCount(); ++i) {
            Dimension pref = parent.getComponent(i).getPreferredSize();
            w = Math.max(w, pref.width);
            h += pref.height + GAP;
        }
        return new Dimension(w + 2 * GAP + in.left + in.right, h + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return preferredLayoutSize(parent);
    }

}
