/*
 * Row entity for an output's control settings. It converts the Output's eight per-input control
 * values into shared combo-box options and back, keeps the time as an IntegerUnit, and uses the
 * output number as the row key. The option arrays are static: they are built when the class loads
 * and rebuilt by setLanguage, so every row and editor refers to the same instances until the next
 * language change.
 */
package pl.bralelix.ethm_configurator.gui.tmo;

import Util.ObjectComboBox;

import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.IntegerUnit;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.MemoryMap.Output;

public class OutputControlTO implements Entity {

	public static final int FIELD_NUMBER = 0;
	public static final int FIELD_DESC   = 1;
	public static final int FIELD_IN_1   = 2;
	public static final int FIELD_IN_2   = 3;
	public static final int FIELD_IN_3   = 4;
	public static final int FIELD_IN_4   = 5;
	public static final int FIELD_IN_5   = 6;
	public static final int FIELD_IN_6   = 7;
	public static final int FIELD_IN_7   = 8;
	public static final int FIELD_IN_8   = 9;
	public static final int FIELD_TIME   = 10;
	
	/**
	 * Control options in the order of values 3, 1, 0; findControlObjectComboBox searches this
	 * array.
	 */
	private static ObjectComboBox[] control; //implementowane w statycznej metodzie
	private static ObjectComboBox[] timeUnit; //implementowane w statycznej metodzie
	static { setLanguage(); }
	
	/**
	 * Replaces both arrays with new instances whose labels come from Output at call time. Existing
	 * cells keep the old instances until the rows are rebuilt.
	 */
	public static void setLanguage() {
		int wyl = 1,
		zal = 3,
		brak = 0;
		control = new ObjectComboBox[] {
			new ObjectComboBox( zal, Output.getStringControl_( zal ) ),
			new ObjectComboBox( wyl, Output.getStringControl_( wyl ) ),
			new ObjectComboBox( brak, Output.getStringControl_( brak ) )
		};
		setTimeUnitObjectComboBox( new ObjectComboBox[] {
			new ObjectComboBox( 0, Output.getStringTimeUnit( 0 ) ),
			new ObjectComboBox( 1, Output.getStringTimeUnit( 1 ) ),

		} );
	}
	
	public static ObjectComboBox[] getTimeUnitObjectComboBox() {
		return timeUnit;
	}

	public static void setTimeUnitObjectComboBox( ObjectComboBox[] aTimeUnit) {
		timeUnit = aTimeUnit;
	}
	
	private Output output;
	
	public OutputControlTO( Output output ) {
		setOutput( output );
	}
	
	@Override
	public Object[] getTableObject() {
		Object[] o = {
			((long) output.getNumber()),//dla JTable potrzebne jest long
			String.format( Language.bundle.getString("Wyjscie") , ( 1 + output.getNumber() ) ),
			findControlObjectComboBox( output.getControl( 0 ) ),
			findControlObjectComboBox( output.getControl( 1 ) ),
			findControlObjectComboBox( output.getControl( 2 ) ),
			findControlObjectComboBox( output.getControl( 3 ) ),
			findControlObjectComboBox( output.getControl( 4 ) ),
			findControlObjectComboBox( output.getControl( 5 ) ),
			findControlObjectComboBox( output.getControl( 6 ) ),
			findControlObjectComboBox( output.getControl( 7 ) ),
			output.getTime() //IntegerUnit
		};
		return o;
	}
	
	public static ObjectComboBox[] getControlObjectComboBox() {
		return control;
	}
	
	/**
	 * Linear search that returns the array's own instance, so the cell value is one of the
	 * editor's options. Returns null when no option carries the value, e.g. 2.
	 */
	public static ObjectComboBox findControlObjectComboBox( int value ) {
		for( int i = 0; i < control.length; i++ ) {
			if( control[i].getValue() == value )
				return control[i]; //znaleziony
		}
		return null; //nie znalazl
	}

	/**
	 * Same lookup over the time unit options, whose values are 0 and 1.
	 */
	public static ObjectComboBox findTimeUnitObjectComboBox( int value ) {
		for( int i = 0; i < timeUnit.length; i++ ) {
			if( timeUnit[i].getValue() == value )
				return timeUnit[i]; //znaleziony
		}
		return null; //nie znalazl
	}
	
	@Override
	public void updateField(int column, Object value) throws EthmException {
		try {
			switch( column ) {
			// The number column is read back as Long and narrowed to int, matching the long
			// written by getTableObject.
			case FIELD_NUMBER:
				{ long v = ((Long) value).longValue(); output.setNumber( (int) v ); } break;
			case FIELD_DESC:  //opis nie powinien sie zmieniac
				break;
			case FIELD_IN_1:
				{ ObjectComboBox controlObj = ((ObjectComboBox) value);
				output.setControl( 0, controlObj.getValue() ); } break;
			case FIELD_IN_2:
				{ ObjectComboBox controlObj = ((ObjectComboBox) value);
				output.setControl( 1, controlObj.getValue() ); } break;
			case FIELD_IN_3:
				{ ObjectComboBox controlObj = ((ObjectComboBox) value);
				output.setControl( 2, controlObj.getValue() ); } break;
			case FIELD_IN_4:
				{ ObjectComboBox controlObj = ((ObjectComboBox) value);
				output.setControl( 3, controlObj.getValue() ); } break;
			case FIELD_IN_5:
				{ ObjectComboBox controlObj = ((ObjectComboBox) value);
				output.setControl( 4, controlObj.getValue() ); } break;
			case FIELD_IN_6:
				{ ObjectComboBox controlObj = ((ObjectComboBox) value);
				output.setControl( 5, controlObj.getValue() ); } break;
			case FIELD_IN_7:
				{ ObjectComboBox controlObj = ((ObjectComboBox) value);
				output.setControl( 6, controlObj.getValue() ); } break;
			case FIELD_IN_8:
				{ ObjectComboBox controlObj = ((ObjectComboBox) value);
				output.setControl( 7, controlObj.getValue() ); } break;
			case FIELD_TIME:
				output.setTime( (IntegerUnit) value ); break;
			default:
				throw new Exception( String.format( "Error: updateField(column: %d value: %s)", column, value.toString() ) );
			}
		} catch( Exception ex ) {
			throw new EthmException(ex.getMessage(), ex);
		}
		
	}

	@Override
	public long getPrimaryKey() {
		// Same number as column 0, so ObjectTMO's map key and its row lookup agree.
		return output.getNumber();
	}

	public Output getOutput() {
		return output;
	}

	public void setOutput(Output output) {
		this.output = output;
	}

}
