package org.SymeTix.valneNix.guiGraphics;

import java.util.LinkedList;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import org.SymeTix.valneNix.guiPetriNet.WeeklyTimerPN.Interval;

public class InteractiveTableModel extends AbstractTableModel {
    /**
     * Listeners are kept here instead of in AbstractTableModel's list, so the inherited fire
     * methods do not reach them. Every notification below loops over this list by hand.
     */
    private LinkedList suscriptores;
    private Vector<Interval> datos;
    int rowcount;
    String[] columnNames;
	
	/**
	* Constructor
	*/
    public InteractiveTableModel(String[] columnNames) {
        this.columnNames = columnNames;
        suscriptores = new LinkedList();
        datos = new Vector<Interval>();
        
    }

    /**
	* Se a\u00f1ade un suscriptor
	* @param l
	*/
    public void addTableModelListener(TableModelListener l) {
        suscriptores.add(l);
    }

    /**
	* Clase de los valores de cada columna
	* @param columnIndex
	*/
    public Class getColumnClass(int columnIndex) {
	switch(columnIndex) {
	    case 0: // "Interval"
		return Boolean.class;
	    case 1: // "Days"
		return String.class;
	    case 2: // "Start Time"
		return String.class;
	    case 3: // "Duration"
		return String.class;
	    default:
		return null;
	}
    }
	 
    /**
	* Devuelve el n\u00famero de columnas
	* @return columnCount
	*/
    public int getColumnCount() {
        return 4;
    }
	
	/**
	*Nombre de las columnas
	* @param columnIndex
	*/
    public String getColumnName(int columnIndex) {
				
		switch(columnIndex) {
	    case 0:
				return "Interval"; 
	    case 1:
				return "Days";
	    case 2:
				return "Start Time";
	    case 3:
				return "Duration";
	   default:
	       return null;
		}
    }
	
	/**
	* Devuelve n\u00famero de filas
	* @return rowCount
	*/
    public int getRowCount() {
        return datos.size();
    }
	
    
	/** Devuelve el valor de la casilla agregada \u00edndice
	* @param rowIndex
	*/
    public Object getValueAt(int rowIndex, int columnIndex) {
        Interval aux = datos.get(rowIndex);
		switch(columnIndex) {
	    case 0: // "Interval"
				return aux.isInterval;
	    case 1: // "Days"
				return aux.days;
	    case 2: // "Start Time"
				// Milliseconds are shown as hours:minutes without padding: 5,400,000 gives "1:30"
				// and 3,900,000 gives "1:5". Column 3 formats end the same way.
				return new String((int)aux.start/(1000*60*60) + ":" + ((int)(aux.start%(1000*60*60)))/(1000*60) );
	    case 3: // "Duration"
				return new String((int)aux.end/(1000*60*60) + ":" + ((int)(aux.end%(1000*60*60)))/(1000*60) );
	    default:
				return null;
		}
    }

	
	/**
	* Las casillas de la tabla no son editables
	* @param rowIndex,ColumnIndex
	*/
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return false;
    }
		
	/**
	* Se remueve el suscriptor
	*/
    public void removeTableModelListener(TableModelListener l) {
        suscriptores.remove(l);
    }
	
	/**
	* Se incluye la casilla.
	* Se activa un evento para informar al suscriptor que hay un cambio en la tabla.
	* @param columnIndex,rowIndex
	*/
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
       
	   
	    // A\u00f1ado elementos a vector si no existen
		if (rowIndex+1 > datos.size())
			addEmptyRow();
		
		// rowIndex may be at most getRowCount(). One past the end appends an empty Interval first;
		// anything beyond makes get() throw.
		Interval aux = datos.get(rowIndex);
	    
		switch(columnIndex) {
	    
		case 0: // "Interval"
				// aValue must match the column: Boolean, Vector<String>, Long, Long; any other
				// type throws ClassCastException.
				aux.isInterval = (Boolean)aValue;
				break;
	    case 1: // "Days"
				aux.days = (Vector<String>)aValue;
				break;
	    case 2: // "Start Time"
				aux.start = (Long)aValue;
				break;
	    case 3: // "Duration"
				aux.end = (Long)aValue;
				break;
		default:
			break;
		}
		
		
		// Each cell write notifies listeners, so setTiempos sends four cell events plus one full
		// refresh per row.
		TableModelEvent evento = new TableModelEvent(this, rowIndex, rowIndex, columnIndex);
        for (int i = 0; i < suscriptores.size(); i++) {
            ((TableModelListener)suscriptores.get(i)).tableChanged(evento);
        }
    }
	/**
	* Devuelve si hay una fila vacia
	*/
	public boolean hasEmptyRow() {
        // An empty table reports no empty row. Otherwise the last row counts as empty when its
        // first day is blank, so its days vector must not be empty.
        if (datos.size() == 0) return false;
        Interval aux = datos.get(datos.size() - 1);
		if (aux.days.firstElement().trim().equals(""))
			return true;
		else 
			return false;
    }
	
	/**
	* A\u00f1ade una fila vacia
	*/
    public void addEmptyRow() {
        datos.add(new Interval());
          
	
    }
	/**
	* Refresca los cambios de la tabla
	*/
    public void refreshTable() {
		
        TableModelEvent evento = new TableModelEvent(this);
        for (int i = 0; i < suscriptores.size(); i++) {
            ((TableModelListener)suscriptores.get(i)).tableChanged(evento);
        }
    }
	
	/**
	* Se a\u00f1ade la informaci\u00f3n a un vector
	* @param aux
	*/
	public void setData(Vector<Interval> aux) {
        // Rows are overwritten by index and appended as needed. Rows beyond aux.size() are kept: 5
        // rows followed by setData of 3 leaves rows 3 and 4.
        for(int i = 0; i < aux.size(); i++)
			setTiempos(aux.get(i), i);
    }
	
	/**
	* Devuelve el vector con la informaci\u00f3n
	* @return Vector
	*/
	public Vector<Interval> getData(){
		// Returns the internal vector itself, so changes made through it notify no listener.
		return datos;
	}
	
	/**
	* Elimina una fila a partir de su indice
	* @param row
	*/
	public void removeData(int row){
		// An out-of-range index only prints a message.
		if ((row >= 0) && (row < datos.size())){
			datos.remove(row);
			new TableModelEvent(this, row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE);
			refreshTable();
		}
		else
			System.out.println("You need to select the item to remove");
	}
	/**
	* Escribe los valores de un intervalo en la fila indicada
	* @param aux, row
	*/
	public void setTiempos(Interval aux, int row){
		setValueAt(aux.isInterval, row, 0);
		setValueAt(aux.days, row, 1);
		setValueAt(aux.start, row, 2);
		setValueAt(aux.end, row, 3);
		refreshTable();
	}
	
}
