/*
 * Declares an empty class with no fields or methods.
 */
package pl.bralelix.ethm_configurator.gui.tmo;

public class UnitCellEditor
{
}
