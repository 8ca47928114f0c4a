package Util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Stand-in for the maker's Util.DefaultCellEditor: a table cell editor around any component.
 * Subclasses choose the component with setEditor and put the value in and out of it through their
 * own EditorDelegate.
 */
public class DefaultCellEditor extends AbstractCellEditor implements TableCellEditor {

    protected JComponent editorComponent;
    protected EditorDelegate delegate = new EditorDelegate();
    /**
     * Clicks that start editing with the mouse.
     */
    protected int clickCountToStart = 1;

    public void setEditor(JComponent editor) {
        editorComponent = editor;
    }

    @Override
    public Object getCellEditorValue() {
        return delegate.getCellEditorValue();
    }

    @Override
    public boolean isCellEditable(EventObject event) {
        return !(event instanceof MouseEvent) || ((MouseEvent) event).getClickCount() >= clickCountToStart;
    }

    @Override
    public boolean stopCellEditing() {
        return delegate.stopCellEditing();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        delegate.setValue(value);
        return editorComponent;
    }

    /**
     * Carries the value between the cell and the editor component. By default it keeps the
     * value as given; an action (e.g. Enter in a text field) stops editing.
     */
    protected class EditorDelegate implements ActionListener {

        protected Object value;

        public Object getCellEditorValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public boolean stopCellEditing() {
            fireEditingStopped();
            return true;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            DefaultCellEditor.this.stopCellEditing();
        }
    }
}
