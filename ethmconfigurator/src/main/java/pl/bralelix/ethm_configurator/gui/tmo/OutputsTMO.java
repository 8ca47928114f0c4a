/*
 * Backs a ten-column JTable of module outputs. setModel passes the model and its previous Outputs
 * to install, stores the new one, then refresh turns each Output into an OutputTO row. Names,
 * editability and classes come from three parallel arrays that must keep the same length and
 * order. Change events and language switches both lead back to refresh.
 */
package pl.bralelix.ethm_configurator.gui.tmo;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;

import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.MemoryMap.Output;
import pl.bralelix.ethm_viewer.MemoryMap.Outputs;
import pl.bralelix.ethm_viewer.gui.ChangeDataModelListener;

/**
 * Tabelka stanu wyjść modułu 
 */
public class OutputsTMO extends ObjectTMO implements ChangeDataModelListener
{
	/**
	 * Null until the constructor's setModel call, so the first install call receives null as the
	 * previous model.
	 */
	private Outputs outputs;	

	/**
	 * Konstruktor ustawiający dane widoku oraz nagłówki kolumn na zadanych 
	 * odpowiednimi wartościami
	 */
	public OutputsTMO(Outputs outputs) 
	{
		super();
		setColumnNames(getColumnNames());
		setColumnEditable(getColumnEditable());
		setColumnNames(getColumnNames());
		setColumnClasses(getColumnClasses());
	
		setModel(outputs);

	}

	@Override
	public void refresh()
	{
		Output[] output = outputs.getOutputs();
		// Appends one OutputTO per Output, in the order of the array that getOutputs returns.
		for(int i = 0; i < output.length; i++)
		{
			OutputTO outputTO = new OutputTO(output[i]);
			add(outputTO);
		}
	}

	@Override
	public void setCellEditors(JTable jTable)
	{
	}
	
	@Override
	public void setCellRenderers(JTable jTable)
	{
	}
	
	@Override
	public void setLanguage(JTable jTable)
	{
		updateColumnNames(getColumnNames(),jTable);
		refresh();
	}
	
	
	@Override
	public boolean[] getColumnEditable()
	{
		// Indexes match getColumnNames and getColumnClasses: the number and blank columns are
		// read-only, and the eight flag columns from index 2 on are editable.
		boolean columnEditable[] =
		{
			false,false,true,true,true,true,true,true,true,true
		};

		return columnEditable;
	}


	@Override
	public String[] getColumnNames()
	{
		String columnNames[] = 
		{
			Language.bundle.getString("Numer"),
			"",
			Language.bundle.getString("Brak_zasilania_ac_skrot"),
			Language.bundle.getString("Brak_akumulatora_skrot"),
			Language.bundle.getString("Rozladowany_akumulator_skrot"),
			Language.bundle.getString("Brak_kabla_sieci_Ethernet_skrot"),
			Language.bundle.getString("Problem_z_monitoringiem_do_stacji_pierwszej_skrot"),
			Language.bundle.getString("Problem_z_monitoringiem_do_stacji_drugiej_skrot"),
			Language.bundle.getString("Przeciazenie_12V_skrot"),
			Language.bundle.getString("Problemy_email_skrot")

		};

		return columnNames;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class[] getColumnClasses()
	{
		Class columnClasses[] = 
		{
			Long.class,
			String.class,
			Boolean.class,
			Boolean.class,
			Boolean.class,
			Boolean.class,
			Boolean.class,
			Boolean.class,
			Boolean.class,
			Boolean.class
			
		};

		return columnClasses;
	}
	

	public Outputs getModel() throws EthmException
	{
		// The inherited update step runs before the Outputs is returned and may throw
		// EthmException.
		update();

		return outputs;
	}

	public void setModel(Outputs outputs)
	{
		outputs.install(this, this.outputs);
		this.outputs = outputs;
		refresh();
	}
	
	public void stateChanged(ChangeEvent e)
	{
		refresh();
	}

}
