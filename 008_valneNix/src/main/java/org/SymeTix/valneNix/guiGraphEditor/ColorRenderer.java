/*
 * Table cell renderer that colours cells from a Tabla of per-row data. Selected cells get a
 * highlight colour and a bold font, others black text. The background depends on tipoDialogo: for
 * ARRAY_COMANDOS each column name is looked up in the row's own data table and coloured by its
 * PARAMETRIZADO flag. Otherwise column 1 is marked when the row is not an index.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;

/* Esta clase implementa el renderer de celda para asignar el color correspondiente a la fila */
public class ColorRenderer extends DefaultTableCellRenderer implements Constants, ConstantsGui
{
	DatosArray datosArray;
	Tabla tablaDatosArray;
	int tipoDialogo;
	
	public ColorRenderer(DatosArray datosArray)
	{
		this.datosArray = datosArray;
		tipoDialogo = datosArray.tipoDialogo;
		tablaDatosArray = this.datosArray.getTablaDatosArray();
	}
	
	/**
	 * tipoDialogo keeps its default 0 here and datosArray stays null, so actualizaTabla never
	 * refreshes the table.
	 */
	public ColorRenderer(Tabla tablaDatosArray)
	{
		this.tablaDatosArray=tablaDatosArray;
	}
	
	public ColorRenderer(Tabla tablaDatosArray, int tipoDialogo)
	{
		this.tablaDatosArray=tablaDatosArray;
		this.tipoDialogo = tipoDialogo;
	}
	
	public void actualizaTabla()
	{
		// Refetching the table on every render keeps row lookups valid after rows were removed.
		if(datosArray != null)
			tablaDatosArray = datosArray.getTablaDatosArray();
	}
	
  public Component getTableCellRendererComponent(JTable tabla, Object valor, boolean seleccionado, boolean tieneFoco, int fila, int col) 
  {
  //para actualizar la tabla después de un remove:
  	actualizaTabla();
  	// The renderer component is reused for every cell, so clearing the background first stops a
  	// colour from the previous cell carrying over.
  	setBackground(null);
  	Component celda = super.getTableCellRendererComponent(tabla, valor, seleccionado, tieneFoco, fila,col);
	if (seleccionado)
	{
		celda.setForeground(COLOR_SELECCIONADO);
		celda.setFont(new Font("Dialog", 1, 14));
	}
	else
		celda.setForeground(Color.black);
	if(tipoDialogo != ARRAY_COMANDOS)
	{
		// Rows are keyed by an Integer row number, and ES_INDICE holds a Boolean telling whether
		// the row is an index.
		if( (col == 1) && !((Boolean) tablaDatosArray.get(new Integer(fila), ES_INDICE)).booleanValue() )
			celda.setBackground(COLOR_NUMERO_ELEMENTOS);
	}
	else
	{
		// In this branch tipoDialogo equals ARRAY_COMANDOS, so the condition always holds and
		// every column is looked up.
		if( (col != 1) & ((col + 1) % 2 == 0) || (tipoDialogo == ARRAY_COMANDOS) )
		{
			Tabla tablaDatos = (Tabla)tablaDatosArray.get(new Integer(fila), REF_TABLA_DATOS);
			// Columns that are not in the row's data table get the plain table colour.
			if( tablaDatos.containsKey( tabla.getColumnName( col ) ) )
			{
				boolean parametrizado = ((Boolean) tablaDatos.get( tabla.getColumnName( col ), PARAMETRIZADO )).booleanValue();
				if(parametrizado)
					celda.setBackground(COLOR_PARAMETRIZADO);
				else celda.setBackground(COLOR_TABLA);
			}
			else
				celda.setBackground(COLOR_TABLA);
		}
		else
			celda.setBackground(COLOR_TABLA);
	}
    return celda;
  }
}
