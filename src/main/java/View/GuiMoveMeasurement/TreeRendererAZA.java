package View.GuiMoveMeasurement;

import Model.AcousticLogger;
import Model.District;
import Model.Location;

import View.GuiProjekt.SelectetDistrict.DisTree.DistrictTree2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer für den Aufstellort Baum
 * 
 */
public class TreeRendererAZA extends DefaultTreeCellRenderer
{
    /**
     * Icons are loaded through this class loader, so every path below is resolved from the
     * classpath root and carries no leading slash.
     */
    private ClassLoader cl = this.getClass().getClassLoader(); // ClassLoader
                                                               // für die
                                                               // Icons

    private String trashString = "Papierkorb";
    /**
     * Logger children at index 1 show date and time, while those at index 2 show only the time.
     * Both formats use the default locale at construction. DateFormat is not synchronized, so
     * these shared instances must only be used from the thread that paints the tree.
     */
    private DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(
            DateFormat.MEDIUM,
            DateFormat.SHORT);
    private DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
    /**
     * This separate stock renderer supplies the selection colours and draws every node that none
     * of the branches below recognises.
     */
    DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();
    /**
     * The two background colours are copied once in the constructor, so later changes to the stock
     * renderer's colours are not picked up.
     */
    Color backgroundSelectionColor;
    Color backgroundNonSelectionColor;
    Color forgroundSelectionColor;
    Color forgroundNonSelectionColor;
    /**
     * One panel and one label are reused for every cell. Swing paints the returned component right
     * away and then asks again for the next row, so each branch must set text, icon, foreground
     * and background every time, or values from the previously painted row show through.
     */
    JPanel renderer;
    JLabel rendererLab;

    /**
     * Constructor
     */
    public TreeRendererAZA(String trashString)
    {
        // The constructor always overwrites the field's initial value. A null argument leaves the
        // trash node with an empty label.
        this.trashString = trashString;

        backgroundSelectionColor = defaultRenderer.getBackgroundSelectionColor();
        backgroundNonSelectionColor = defaultRenderer.getBackgroundNonSelectionColor();
        // The text colours are fixed here rather than taken from the stock renderer, unlike the
        // background colours above.
        forgroundSelectionColor = Color.WHITE;
        forgroundNonSelectionColor = Color.BLACK;

        // Renderer für die Zeichnung der einzelnen Knoten
        renderer = new JPanel(new BorderLayout());
        // The label fills the whole panel, so the panel background only shows around the label.
        rendererLab = new JLabel();
        renderer.add(rendererLab, BorderLayout.CENTER);
    }

    /**
     * Überschriebene Methode um die einzelnen Nodes des Baumes korrekt in
     * Abhängigkeit von ihrem Inhalt zu zeichnen
     * 
     * @see DefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree,
     *      java.lang.Object, boolean, boolean, boolean, int, boolean)
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus)
    {
        // This stays null unless a branch claims the node. Null values, nodes that are not
        // DefaultMutableTreeNode, and user objects that match no branch all fall through to the
        // stock renderer at the end. The custom branches ignore expanded, row and hasFocus, so no
        // focus indicator is drawn for those rows.
        Component comp = null;

        // Anfang if1: Wenn der Wert nicht null ist ansonsten wird der
        // defaultRenderer verwendet
        if (value != null)
        {
            // Anfang if2: Wenn es ein DefaultMutableTreeNode ist
            if (value instanceof DefaultMutableTreeNode)
            {
                // Branches are tested in order, and the first match wins. Branches that share a
                // user object type are told apart by the parent's user object and by the node's
                // index under that parent.
                Object userObject = ((DefaultMutableTreeNode) value).getUserObject();

                // Anfang if3: Wenn es ein District ist
                if (userObject instanceof District)
                {
                    rendererLab.setText(((District) userObject).getName());
                    rendererLab.setIcon(new ImageIcon(
                            cl.getResource("images/Districtpure.gif")));

                    // Anfang if4: Wenn die Node selektiert ist
                    if (sel)
                    {
                        renderer.setBackground(backgroundSelectionColor);
                        rendererLab.setForeground(forgroundSelectionColor);
                    } // Ende if4: Wenn die Node selektiert ist

                    else
                    {
                        renderer.setBackground(backgroundNonSelectionColor);
                        rendererLab.setForeground(forgroundNonSelectionColor);
                    } // Ende else von if4

                    // The panel mirrors the tree's enabled state. This is repeated in every branch
                    // because the panel is shared.
                    renderer.setEnabled(tree.isEnabled());
                    comp = renderer;
                } // Ende if3: Wenn es ein District ist

                // Anfang if3: Wenn es ein Location ist
                else if (userObject instanceof Location)
                {
                    // A location's text colour marks whether a logger is assigned: red without
                    // one, in both selected and unselected rows. The icon marks separately whether
                    // it has a position.
                    rendererLab.setText(((Location) userObject).getName());

                    // Anfang if4: Wenn der Aufstellort eine Position hat
                    if (((Location) userObject).hasPosition())
                    {
                        rendererLab.setIcon(new ImageIcon(
                                cl.getResource("images/Location.gif")));
                    } // Ende if4: Wenn der Aufstellort eine Position hat

                    else
                    {
                        rendererLab.setIcon(new ImageIcon(
                                cl.getResource("images/LocationNoPosition.gif")));
                    } // Ende else von if4

                    // Anfang if4: Wenn die Node selektiert ist
                    if (sel)
                    {
                        renderer.setBackground(backgroundSelectionColor);

                        // Anfang if5: Wenn ein Aufstellort einen "echten" Logger
                        // zugeordnet
                        // ist
                        if (((Location) userObject).hasAcousticLogger())
                        {
                            rendererLab.setForeground(forgroundSelectionColor);
                        } // Ende if5: Wenn ein Aufstellort einen "echten" Logger
                          // zugeordnet ist

                        else
                        {
                            rendererLab.setForeground(Color.red);
                        } // Ende else von if5
                    } // Ende if4: Wenn die Node selektiert ist

                    else
                    {
                        renderer.setBackground(backgroundNonSelectionColor);

                        // Anfang if5: Wenn ein Aufstellort einen "echten" Logger
                        // zugeordnet ist
                        if (((Location) userObject).hasAcousticLogger())
                        {
                            rendererLab.setForeground(forgroundNonSelectionColor);
                        } // Ende if5: Wenn ein Aufstellort einen "echten" Logger
                          // zugeordnet ist

                        else
                        {
                            rendererLab.setForeground(Color.red);
                        } // Ende else von if5
                    } // Ende else von if4

                    renderer.setEnabled(tree.isEnabled());
                    comp = renderer;
                } // Ende if3: Wenn es ein Location ist

                else if (userObject instanceof AcousticLogger)
                {
                    // The icon is set before the tree type is checked, so both variants below use
                    // the same logger icon.
                    rendererLab.setIcon(new ImageIcon(
                            cl.getResource("images/Loggericon.gif")));

                    // Anfang if4: Wenn der Baum ein DistrictTree2 ist
                    if (tree instanceof DistrictTree2)
                    {

                        // Inside a DistrictTree2, the logger shows its info text. It turns red
                        // when it has no location in that tree's district, whether the row is
                        // selected or not.
                        DistrictTree2 districtTree = (DistrictTree2) tree;
                        rendererLab.setText(((AcousticLogger) userObject).getInfoText());

                        // Anfang if5: Wenn Node selektiert ist
                        if (sel)
                        {
                            renderer.setBackground(backgroundSelectionColor);

                            // Anfang if6: Wenn der Logger im District des Baumes
                            // einen "echten" Aufstellort besitzt
                            if (((AcousticLogger) userObject).hasLocation(districtTree.getDistrict()))
                            {
                                rendererLab.setForeground(forgroundSelectionColor);
                            } // Ende if6: Wenn der Logger im District des Baumes
                              // einen "echten" Aufstellort besitzt

                            else
                            {
                                rendererLab.setForeground(Color.red);
                            } // Ende else von if6
                        } // Ende if5: Wenn Node selektiert ist

                        else
                        {
                            renderer.setBackground(backgroundNonSelectionColor);

                            // Anfang if6: Wenn der Logger im District des Baumes
                            // einen "echten" Aufstellort besitzt
                            if (((AcousticLogger) userObject).hasLocation(districtTree.getDistrict()))
                            {
                                rendererLab.setForeground(
                                        forgroundNonSelectionColor);
                            } // Ende if6: Wenn der Logger im District des Baumes
                              // einen "echten" Aufstellort besitzt

                            else
                            {
                                rendererLab.setForeground(Color.red);
                            } // Ende else von if6
                        } // Ende else von if5
                    } // Ende if4: Wenn der Baum ein DistrictTree2 ist

                    else
                    {
                        // Outside a DistrictTree2, the logger shows only its serial number in
                        // decimal, for example 4711 shows as "4711", and is never coloured red.
                        rendererLab.setText(new Integer(
                                ((AcousticLogger) userObject).getSerialNumber()).toString());

                        // Anfang if5: Wenn Node selektiert ist
                        if (sel)
                        {
                            renderer.setBackground(backgroundSelectionColor);
                            rendererLab.setForeground(forgroundSelectionColor);
                        } // Ende if5: Wenn Node selektiert ist

                        else
                        {
                            renderer.setBackground(backgroundNonSelectionColor);
                            rendererLab.setForeground(forgroundNonSelectionColor);
                        } // Ende else von if5
                    } // Ende else von if4

                    renderer.setEnabled(tree.isEnabled());
                    comp = renderer;
                } // Ende if3: Wenn es ein AcousticLogger ist

                else if (((DefaultMutableTreeNode) value).getUserObject() instanceof Project)
                {
                    rendererLab.setText(
                            ((Project) ((DefaultMutableTreeNode) value).getUserObject()).getProjectName());
                    rendererLab.setIcon(new ImageIcon(
                            cl.getResource("images/Project.gif")));
                    // Anfang if4: Wenn Node selektiert ist
                    if (sel)
                    {
                        renderer.setBackground(backgroundSelectionColor);
                        rendererLab.setForeground(forgroundSelectionColor);
                    } // Ende if4: Wenn Node selektiert ist

                    else
                    {
                        renderer.setBackground(backgroundNonSelectionColor);
                        rendererLab.setForeground(forgroundNonSelectionColor);
                    } // Ende else von if4

                    renderer.setEnabled(tree.isEnabled());
                    comp = renderer;
                } // Ende if3: Wenn es ein Project ist

                else if (((DefaultMutableTreeNode) value).getUserObject() instanceof Trash)
                {
                    rendererLab.setText(trashString);
                    rendererLab.setIcon(new ImageIcon(
                            cl.getResource("images/Papierkorb.gif")));
                    // Anfang if4: Wenn Node selektiert ist
                    if (sel)
                    {
                        renderer.setBackground(backgroundSelectionColor);
                        rendererLab.setForeground(forgroundSelectionColor);
                    } // Ende if4: Wenn Node selektiert ist

                    else
                    {
                        renderer.setBackground(backgroundNonSelectionColor);
                        rendererLab.setForeground(forgroundNonSelectionColor);
                    } // Ende else von if4

                    renderer.setEnabled(tree.isEnabled());
                    comp = renderer;
                } // Ende if3: Wenn es ein Papierkorb ist

                // Anfang if3: Wenn es eine Integer ist deren Parent ein Location
                // ist
                else if (userObject instanceof Integer && ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) value).getParent()).getUserObject() instanceof Location)
                {
                    // An Integer directly under a location node gets the baselevel icon. The same
                    // Integer under a logger is caught by the next branch and gets the id icon
                    // instead. An Integer under any other parent falls through to the stock
                    // renderer.
                    rendererLab.setText(((Integer) userObject).toString());
                    rendererLab.setIcon(new ImageIcon(
                            cl.getResource("images/Baselevel.gif")));

                    // Anfang if4: Wenn Node selektiert ist
                    if (sel)
                    {
                        renderer.setBackground(backgroundSelectionColor);
                        rendererLab.setForeground(forgroundSelectionColor);
                    } // Ende if4: Wenn Node selektiert ist

                    else
                    {
                        renderer.setBackground(backgroundNonSelectionColor);
                        rendererLab.setForeground(forgroundNonSelectionColor);
                    } // Ende else von if4

                    renderer.setEnabled(tree.isEnabled());
                    comp = renderer;
                } // Ende if3: Wenn es eine Integer ist deren Parent ein Location
                  // ist

                // Anfang if3: Wenn es eine Integer ist deren Parent ein Logger
                // ist
                else if (userObject instanceof Integer && ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) value).getParent()).getUserObject() instanceof AcousticLogger)
                {

                    // Only the parent's type separates this branch from the previous one. The
                    // position of the node among its siblings does not matter here.
                    rendererLab.setText(((Integer) userObject).toString());
                    rendererLab.setIcon(new ImageIcon(
                            cl.getResource("images/Id.gif")));

                    // Anfang if4: Wenn Node selektiert ist
                    if (sel)
                    {
                        renderer.setBackground(backgroundSelectionColor);
                        rendererLab.setForeground(forgroundSelectionColor);
                    } // Ende if4: Wenn Node selektiert ist

                    else
                    {
                        renderer.setBackground(backgroundNonSelectionColor);
                        rendererLab.setForeground(forgroundNonSelectionColor);
                    } // Ende else von if4

                    renderer.setEnabled(tree.isEnabled());
                    comp = renderer;
                } // Ende if3: Wenn es eine Integer ist deren Parent ein Logger
                  // ist

                // Anfang if3: Wenn es ein Date ist welches ein Kind eines
                // Loggers ist
                // und der Index des Kind ein Date (=1) steht
                else if (userObject instanceof Date && ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) value).getParent()).getUserObject() instanceof AcousticLogger && ((DefaultMutableTreeNode) value).getParent().getIndex(
                        (DefaultMutableTreeNode) value) == 1)
                {

                    // Logger children are identified by their position among the logger node's
                    // children. Inserting, removing or reordering children of a logger node
                    // therefore changes which icon and format each child gets. A Date at any index
                    // other than 1 or 2 falls through to the stock renderer.
                    rendererLab.setText(dateTimeFormat.format(userObject));
                    rendererLab.setIcon(new ImageIcon(
                            cl.getResource("images/Reciver.gif")));

                    // Anfang if4: Wenn Node selektiert ist
                    if (sel)
                    {
                        renderer.setBackground(backgroundSelectionColor);
                        rendererLab.setForeground(forgroundSelectionColor);
                    } // Ende if4: Wenn Node selektiert ist

                    else
                    {
                        renderer.setBackground(backgroundNonSelectionColor);
                        rendererLab.setForeground(forgroundNonSelectionColor);
                    } // Ende else von if4

                    renderer.setEnabled(tree.isEnabled());
                    comp = renderer;
                } // Ende if3: Wenn es ein Date ist welches ein Kind eines
                  // Loggers ist

                // Anfang if3: Wenn es ein Date ist welches ein Kind eines
                // Loggers ist
                // und der Index des Kind ein Date (=2) steht
                else if (userObject instanceof Date && ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) value).getParent()).getUserObject() instanceof AcousticLogger && ((DefaultMutableTreeNode) value).getParent().getIndex(
                        (DefaultMutableTreeNode) value) == 2)
                {

                    // Index 2 shows only the time, for example a date at 14:05 shows as a short
                    // time string without the day.
                    rendererLab.setText(timeFormat.format(userObject));
                    rendererLab.setIcon(new ImageIcon(
                            cl.getResource("images/Loggericon.gif")));

                    // Anfang if4: Wenn Node selektiert ist
                    if (sel)
                    {
                        renderer.setBackground(backgroundSelectionColor);
                        rendererLab.setForeground(forgroundSelectionColor);
                    } // Ende if4: Wenn Node selektiert ist

                    else
                    {
                        renderer.setBackground(backgroundNonSelectionColor);
                        rendererLab.setForeground(forgroundNonSelectionColor);
                    } // Ende else von if4

                    renderer.setEnabled(tree.isEnabled());
                    comp = renderer;
                } // Ende if3: Wenn es ein Date ist welches ein Kind eines
                  // Loggers ist
                // und der Index des Kind ein Date (=2) steht

                // Anfang if3: Wenn es ein String ist welches ein Kind eines
                // Loggers ist
                // und der Index des Kind ein String (=6) steht
                else if (userObject instanceof String && leaf && ((DefaultMutableTreeNode) value).getParent() != null && ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) value).getParent()).getUserObject() instanceof AcousticLogger && ((DefaultMutableTreeNode) value).getParent().getIndex(
                        (DefaultMutableTreeNode) value) == 6)
                {

                    // Indices 6 to 9 are matched only for leaf String nodes with a parent. A
                    // String that has children, or sits at another index, falls through to the
                    // later branches or to the stock renderer.
                    rendererLab.setText(
                            ((String) userObject).toString());
                    // Index 6 gets the "ah" icon, and index 7 gets the "al" icon.
                    rendererLab.setIcon(new ImageIcon(
                            cl.getResource("images/ah.gif")));

                    // Anfang if4: Wenn Node selektiert ist
                    if (sel)
                    {
                        renderer.setBackground(backgroundSelectionColor);
                        rendererLab.setForeground(forgroundSelectionColor);
                    } // Ende if4: Wenn Node selektiert ist

                    else
                    {
                        renderer.setBackground(backgroundNonSelectionColor);
                        rendererLab.setForeground(forgroundNonSelectionColor);
                    } // Ende else von if4

                    renderer.setEnabled(tree.isEnabled());
                    comp = renderer;
                } // Ende if3: Wenn es ein String ist welches ein Kind eines
                  // Loggers ist
                // und der Index des Kind ein String (=6) steht

                // Anfang if3: Wenn es ein String ist welches ein Kind eines
                // Loggers ist
                // und der Index des Kind ein String (=7) steht
                else if (userObject instanceof String && leaf && ((DefaultMutableTreeNode) value).getParent() != null && ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) value).getParent()).getUserObject() instanceof AcousticLogger && ((DefaultMutableTreeNode) value).getParent().getIndex(
                        (DefaultMutableTreeNode) value) == 7)
                {

                    rendererLab.setText(
                            ((String) userObject).toString());
                    rendererLab.setIcon(new ImageIcon(
                            cl.getResource("images/al.gif")));

                    // Anfang if4: Wenn Node selektiert ist
                    if (sel)
                    {
                        renderer.setBackground(backgroundSelectionColor);
                        rendererLab.setForeground(forgroundSelectionColor);
                    } // Ende if4: Wenn Node selektiert ist

                    else
                    {
                        renderer.setBackground(backgroundNonSelectionColor);
                        rendererLab.setForeground(forgroundNonSelectionColor);
                    } // Ende else von if4

                    renderer.setEnabled(tree.isEnabled());
                    comp = renderer;
                } // Ende if3: Wenn es ein String ist welches ein Kind eines
                  // Loggers ist
                // und der Index des Kind ein String (=7) steht

                // Anfang if3: Wenn es ein String ist welches ein Kind eines
                // Loggers ist
                // und der Index des Kind ein String (=8) steht
                else if (userObject instanceof String && leaf && ((DefaultMutableTreeNode) value).getParent() != null && ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) value).getParent()).getUserObject() instanceof AcousticLogger && ((DefaultMutableTreeNode) value).getParent().getIndex(
                        (DefaultMutableTreeNode) value) == 8)
                {

                    rendererLab.setText(
                            ((String) userObject).toString());
                    // Index 8 reuses the baselevel icon that Integer children of locations use.
                    // Only the text separates the two kinds of node.
                    rendererLab.setIcon(new ImageIcon(
                            cl.getResource("images/Baselevel.gif")));

                    // Anfang if4: Wenn Node selektiert ist
                    if (sel)
                    {
                        renderer.setBackground(backgroundSelectionColor);
                        rendererLab.setForeground(forgroundSelectionColor);
                    } // Ende if4: Wenn Node selektiert ist

                    else
                    {
                        renderer.setBackground(backgroundNonSelectionColor);
                        rendererLab.setForeground(forgroundNonSelectionColor);
                    } // Ende else von if4

                    renderer.setEnabled(tree.isEnabled());
                    comp = renderer;
                } // Ende if3: Wenn es ein String ist welches ein Kind eines
                  // Loggers ist
                // und der Index des Kind ein String (=8) steht

                // Anfang if3: Wenn es ein String ist welches ein Kind eines
                // Loggers ist
                // und der Index des Kind ein String (=9) steht
                else if (userObject instanceof String && leaf && ((DefaultMutableTreeNode) value).getParent() != null && ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) value).getParent()).getUserObject() instanceof AcousticLogger && ((DefaultMutableTreeNode) value).getParent().getIndex(
                        (DefaultMutableTreeNode) value) == 9)
                {

                    // Index 9 holds a validity flag as text. The text is shown as it is, and only
                    // the icon reflects the value.
                    rendererLab.setText(
                            ((String) userObject).toString());
                    // The comparison is exact and case-sensitive. Only "true" gets the valid icon,
                    // while "false", "TRUE" or any other text gets the fail icon.
                    if (((String) userObject).toString().equals("true"))
                    {
                        rendererLab.setIcon(new ImageIcon(
                                cl.getResource("images/LoggericonValidTrue.gif")));
                    } // Ende if4
                    else
                    {
                        rendererLab.setIcon(new ImageIcon(
                                cl.getResource("images/LoggericonValidFail.gif")));
                    } // Ende else von if4

                    // Anfang if4: Wenn Node selektiert ist
                    if (sel)
                    {
                        renderer.setBackground(backgroundSelectionColor);
                        rendererLab.setForeground(forgroundSelectionColor);
                    } // Ende if4: Wenn Node selektiert ist

                    else
                    {
                        renderer.setBackground(backgroundNonSelectionColor);
                        rendererLab.setForeground(forgroundNonSelectionColor);
                    } // Ende else von if4

                    renderer.setEnabled(tree.isEnabled());
                    comp = renderer;
                } // Ende if3: Wenn es ein String ist welches ein Kind eines
                  // Loggers ist
                // und der Index des Kind ein String (=9) steht

                // Anfang if3: Wenn es ein String ist welches ein Kind eines
                // Loggers ist
                // und der Index des Kind ein String (=10) steht
                else if (userObject instanceof String && !((DefaultMutableTreeNode) value).isRoot() && ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) value).getParent()).getUserObject() instanceof AcousticLogger && ((DefaultMutableTreeNode) value).getParent().getIndex(
                        (DefaultMutableTreeNode) value) == 10)
                {

                    // Unlike indices 6 to 9, index 10 does not require a leaf. It uses isRoot
                    // instead of a null parent check to make sure a parent exists.
                    rendererLab.setText(
                            ((String) userObject).toString());
                    rendererLab.setIcon(new ImageIcon(
                            cl.getResource("images/Alldistrict.gif")));

                    // Anfang if4: Wenn Node selektiert ist
                    if (sel)
                    {
                        renderer.setBackground(backgroundSelectionColor);
                        rendererLab.setForeground(forgroundSelectionColor);
                    } // Ende if4: Wenn Node selektiert ist

                    else
                    {
                        renderer.setBackground(backgroundNonSelectionColor);
                        rendererLab.setForeground(forgroundNonSelectionColor);
                    } // Ende else von if4

                    renderer.setEnabled(tree.isEnabled());
                    comp = renderer;
                } // Ende if3: Wenn es ein String ist welches ein Kind eines
                  // Loggers ist
                // und der Index des Kind ein String (=10) steht
            } // Ende if2: Wenn es ein DefaultMutableTreeNode ist
        } // Ende if1: Wenn der Wert nicht null ist ansonsten wird der
          // defaultRenderer verwendet

        if (comp == null)
        {
            // The stock renderer paints with its own default look and icons, so nodes that reach
            // this point look different from the custom rows above.
            comp = defaultRenderer.getTreeCellRendererComponent(tree,
                    value,
                    sel,
                    expanded,
                    leaf,
                    row,
                    hasFocus);
        } // Ende if

        // The returned component may be the shared panel, which is reused on the next call.
        // Callers must not keep it beyond painting.
        return comp;
    } // Ende getTreeCellRendererComponent
}
