// Stand-in for JBuilder's com.borland.jbcl.layout library, which no package registry serves.
// Holds only what dorterex.MainFrame uses.
package com.borland.jbcl.layout;

/** Names a pane for PaneLayout and where it goes; position "Root" is the pane that fills the
 * container.
 */
public class PaneConstraints {

    String name, splitComponentName, position;
    float proportion;

    public PaneConstraints(String name, String splitComponentName, String position,
        float proportion)
    {
        this.name = name;
        this.splitComponentName = splitComponentName;
        this.position = position;
        this.proportion = proportion;
    }

}
