/*
 * Row entity that exposes an output's event bitmask as eight Boolean columns, with the output
 * number as row key and a one-based description. getTableObject tests each Output event flag on a
 * Binary built from getKindEvent, and updateField sets or clears one flag and writes the whole
 * mask back.
 */
package pl.bralelix.ethm_configurator.gui.tmo;

import Util.Binary;

import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.MemoryMap.Output;

public class OutputTO implements Entity {

	public static final int FIELD_NUMBER   = 0;
	public static final int FIELD_DESC     = 1;
	public static final int FIELD_AC       = 2;
	public static final int FIELD_NO_ACC   = 3;
	public static final int FIELD_LOW_ACC  = 4;
	public static final int FIELD_CABLE    = 5;
	public static final int FIELD_S1       = 6;
	public static final int FIELD_S2       = 7;
	public static final int FIELD_OVERLOAD = 8;
	public static final int FIELD_EMAIL    = 9;
	
	private Output output;
	
	public OutputTO( Output output ) {
		setOutput( output );
	}
	
	@Override
	public Object[] getTableObject() {
		// Binary wraps the current mask. Each Boolean cell is b.is for one Output event constant,
		// in the same order as the FIELD constants.
		Binary b = new Binary( output.getKindEvent() );
		Object[] o = {
			((long) output.getNumber()),//dla JTable potrzebne jest long
			String.format( Language.bundle.getString("Wyjscie") , (1 + output.getNumber() ) ),
			( b.is( Output.EVENT_NO_AC ) ),
            ( b.is( Output.EVENT_NO_ACC ) ),
    		( b.is( Output.EVENT_LOW_ACC ) ),
    		( b.is( Output.EVENT_NO_CABLE ) ),
    		( b.is( Output.EVENT_PROBLEM_S1 ) ),
    		( b.is( Output.EVENT_PROBLEM_S2 ) ),
    		( b.is( Output.EVENT_OVERLOAD ) ),
    		( b.is( Output.EVENT_EMAIL ) )
		};
		return o;
	}
	
	@Override
	public void updateField(int column, Object value) throws EthmException {
		try {
			// The Binary is rebuilt from the stored mask on every call, so changing one column
			// keeps all other flags. Successive per-column calls from ObjectTMO.update therefore
			// build on each other's writes.
			Binary b = new Binary( output.getKindEvent() );
			switch( column ) {
			case FIELD_NUMBER:
				{ long v = ((Long) value).longValue(); output.setNumber((int) v); } break;
			case FIELD_DESC:  //opis nie powinien sie zmieniac
				break;
			case FIELD_AC:
				// A null or non-Boolean value fails here inside the try and is rethrown as
				// EthmException.
				if( ((Boolean) value).booleanValue() ) b.set( Output.EVENT_NO_AC );
				else b.unset( Output.EVENT_NO_AC );
				output.setKindEvent( b.getInt() );  
				break;
			case FIELD_NO_ACC:
				if( ((Boolean) value).booleanValue() ) b.set( Output.EVENT_NO_ACC );
				else b.unset( Output.EVENT_NO_ACC );
				output.setKindEvent( b.getInt() );  
				break;
			case FIELD_LOW_ACC:
				if( ((Boolean) value).booleanValue() ) b.set( Output.EVENT_LOW_ACC );
				else b.unset( Output.EVENT_LOW_ACC );
				output.setKindEvent( b.getInt() );  
				break;
			case FIELD_CABLE:
				if( ((Boolean) value).booleanValue() ) b.set( Output.EVENT_NO_CABLE );
				else b.unset( Output.EVENT_NO_CABLE );
				output.setKindEvent( b.getInt() );  
				break;
			case FIELD_S1:
				if( ((Boolean) value).booleanValue() ) b.set( Output.EVENT_PROBLEM_S1 );
				else b.unset( Output.EVENT_PROBLEM_S1 );
				output.setKindEvent( b.getInt() );  
				break;
			case FIELD_S2:
				if( ((Boolean) value).booleanValue() ) b.set( Output.EVENT_PROBLEM_S2 );
				else b.unset( Output.EVENT_PROBLEM_S2 );
				output.setKindEvent( b.getInt() );  
				break;
			case FIELD_OVERLOAD:
				if( ((Boolean) value).booleanValue() ) b.set( Output.EVENT_OVERLOAD );
				else b.unset( Output.EVENT_OVERLOAD );
				output.setKindEvent( b.getInt() );  
				break;
			case FIELD_EMAIL:
				if( ((Boolean) value).booleanValue() ) b.set( Output.EVENT_EMAIL );
				else b.unset( Output.EVENT_EMAIL );
				output.setKindEvent( b.getInt() );  
				break;
			default:
				// Columns past FIELD_EMAIL raise an exception naming the column and value, which
				// is also wrapped as EthmException.
				throw new Exception( String.format( "Error: updateField(column: %d value: %s)", column, value.toString() ) );
			}
		} catch( Exception ex ) {
			throw new EthmException(ex.getMessage(), ex);
		}
		
	}

	@Override
	public long getPrimaryKey() {
		// Same value as column 0, so ObjectTMO's map key and its row lookup agree.
		return output.getNumber();
	}

	public Output getOutput() {
		return output;
	}

	public void setOutput(Output output) {
		this.output = output;
	}

}
