/*
 * List whose model elements are JCheckBox objects, and each row is drawn by returning that element
 * itself, so its checked state shows directly. Mouse presses and key releases both go to
 * updateCheck. It toggles the box only for presses within 20 pixels of the left edge, then reports
 * the row to the registered ActionListener and repaints. Both constructors call init, which
 * installs the renderer, the listeners and single-selection mode.
 */
package com.valbebex.installer.gui;

import com.valbebex.installer.InstallerUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class JListWithCheckBoxes extends JList {

    /**
     * Read once when the class loads and used as the background of unselected rows.
     */
    private static Color MAC_BACKCOLOUR = InstallerUI.getMacBackColour();

    private static final long serialVersionUID = 1L;

    private ActionListener checkBoxChecked;
    private JCheckBox selectedCheckBox;

    class CheckBoxMouseAdapter extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent ev) {
            // locationToIndex gives -1 for an empty list, which updateCheck ignores; otherwise it
            // picks the nearest row.
            int index = locationToIndex(ev.getPoint());
            boolean clickedCheckbox = ev.getPoint().x < 20; // clicks near the left edge hit the check box itself
            updateCheck(index, clickedCheckbox);
        }
    }

    class CheckBoxKeyAdapter extends KeyAdapter {
        @Override
        public void keyReleased(KeyEvent ev) {
            int index = getSelectedIndex();
            // Keys never toggle: any released key, arrows included, only reports the currently
            // selected row to the listener.
            updateCheck(index, false);
        }
    }

    class CellRenderer implements ListCellRenderer {

        private final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
        private final Border selectedBorder;

        CellRenderer() {
            // Built from the selection colour in effect when init installs this renderer, so later
            // changes to that colour do not reach the border.
            this.selectedBorder = BorderFactory.createLineBorder(getSelectionBackground());
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The cast requires every model element to be a JCheckBox.
            JCheckBox checkBox = (JCheckBox)value;

            // set the check box's opaque to mirror isSelected
            checkBox.setOpaque(isSelected);

            // set fore/background colours for when selected or not
            // and whether enabled or not
            checkBox.setBackground(isSelected ? getSelectionBackground() : MAC_BACKCOLOUR);
            checkBox.setForeground(isSelected ? getSelectionForeground() : getForeground());
            checkBox.setEnabled(isEnabled());
            checkBox.setFont(getFont());

            // draw a box around the check box when selected
            checkBox.setFocusPainted(false);
            checkBox.setBorderPainted(true);
            checkBox.setBorder(isSelected ? selectedBorder : emptyBorder);

            // remember selected check box
            selectedCheckBox = checkBox;

            // selectedCheckBox ends up holding whichever row was rendered last, selected or not,
            // and the model's own object is returned as the cell.
            return selectedCheckBox;
        }
    }

    public void setActionListener(ActionListener checkBoxChecked) {
        this.checkBoxChecked = checkBoxChecked;
    }

    public JListWithCheckBoxes() {
        init();
    }

    public JListWithCheckBoxes(Object[] listData) {
        super(listData);
        init();
    }

    protected void init() {
        setCellRenderer(new CellRenderer());
        addMouseListener(new CheckBoxMouseAdapter());
        addKeyListener(new CheckBoxKeyAdapter());
        // Single selection keeps getSelectedIndex on the one row that the key handler reports.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    protected void updateCheck(int index, boolean toggle) {
        if (index != -1) {
            JCheckBox checkBox = (JCheckBox)getModel().getElementAt(index);
            if (toggle) {
                checkBox.setSelected(!checkBox.isSelected());
            }
            if (checkBoxChecked != null) {
                // The event's source is the check box and its id is the row index, e.g. a press at
                // x=12 on row 2 flips that box and sends id 2.
                checkBoxChecked.actionPerformed(new ActionEvent(checkBox, index, checkBox.getActionCommand()));
            }
            // Repaint so the renderer redraws the changed box.
            repaint();
        }
    }

}
